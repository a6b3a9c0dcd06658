package com.ph.semantic.aidl;

/**
 * Voice channel of the semantics app (action com.ph.semantics.service.SemanticsAbutmentService).
 */
interface SemanticService {
}
