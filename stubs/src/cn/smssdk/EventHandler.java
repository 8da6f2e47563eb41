// Stand-in for the SMSSDK verification-code SDK, which no registry serves: the result callback (see SMSSDK).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
