// Stand-in for the Youku player SDK (no registry serves it): the open API's replies: valid when parsed.
package com.youku.player.base.api.validator;

public class OpenAPIValidator extends DefaultValidator {
}
