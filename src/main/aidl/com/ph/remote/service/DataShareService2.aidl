package com.ph.remote.service;

/**
 * Data-sharing channel that the ":zlui" process binds (action com.ph.remote.service.IDataShareService).
 */
interface DataShareService2 {
}
