// Stand-in for the SMSSDK verification-code SDK, which no registry serves: it cannot send SMS, so both calls report
// RESULT_ERROR to the registered handlers, unless a test has set the expected code with setTestCode.
package cn.smssdk;

import java.util.ArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final ArrayList<EventHandler> handlers = new ArrayList<>();
    private static String testCode;

    // Test hook: the code the "sent" SMS carries; null = no SMS service.
    public static void setTestCode(String code) {
        testCode = code;
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        if (testCode != null) {
            deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
        } else {
            deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":500,\"detail\":\"no SMS service\"}"));
        }
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (testCode != null && testCode.equals(code)) {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("{\"status\":468,\"detail\":\"wrong verification code\"}"));
        }
    }

    /**
     * Calls each handler at once, on the caller's thread, over a copy of the list so that a
     * handler may unregister itself; the real SMSSDK calls afterEvent later, from a background
     * thread.
     */
    private static void deliver(int event, int result, Object data) {
        for (EventHandler handler : new ArrayList<>(handlers)) {
            handler.afterEvent(event, result, data);
        }
    }
}
