/*
 * Holds message strings that are resolved once from app resources by name. Every field is set in
 * the static initializer through lookupString. SdkContext must therefore already hold a context
 * when Prompts is first used.
 */
package com.bradaria.sdkplay.state;

import com.bradaria.sdkplay.SdkContext;
import com.bradaria.sdkplay.utils.ResourceUtils;

public final class Prompts {

    public static final String NETWORK_UNAVAILABLE = lookupString("bradaria_network_unavailable");

    public static final String UNKNOWN_ERROR = lookupString("bradaria_unknown_error");

    public static final String SDK_NOT_INIT = lookupString("bradaria_sdk_not_init");

    public static final String USER_NOT_LOGIN = lookupString("bradaria_user_not_login");

    public static final String HINT_CLICK_CHECKOUT = lookupString("bradaria_hint_click_checkout");

    public static final String HINT_LOGIN_LOADING = lookupString("bradaria_hint_login_loading");

    private static String loginPhoneHint = lookupString("bradaria_prompt_phone_used");
    private static String loginEmailHint = lookupString("bradaria_prompt_email_used");

    private static String loginSuccessHint = lookupString("bradaria_prompt_login_success");

    public static final String PROMPT_LOGIN_CANCEL = lookupString("bradaria_prompt_login_cancel");
    public static final String PROMPT_LOGIN_FAIL = lookupString("bradaria_prompt_login_fail");

    /**
     * Maps the resource name to an id through ResourceUtils and reads the text from SdkContext's
     * context. Values are fixed when the class loads, so later locale changes do not show up.
     */
    private static String lookupString (String prompts) {
        int promptId = ResourceUtils.getStringId(SdkContext.getContext(), prompts);
        return SdkContext.getContext().getString(promptId);
    }
}
