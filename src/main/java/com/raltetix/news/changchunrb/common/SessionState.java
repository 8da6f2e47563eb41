/*
 * Holds the current user's type and id in static fields and defines the event classes passed
 * through EventBus. Each event is a plain holder of public fields set in its constructor. Several
 * events share the same field shape but are separate classes, because EventBus picks subscribers
 * by the posted object's class, so each class forms its own channel. ScoreManager posts
 * ScoreEvent, carrying either totals from a profile load or a point gain from a score commit.
 */
package com.raltetix.news.changchunrb.common;

import android.graphics.Bitmap;

import com.raltetix.news.changchunrb.memberCenter.beans.Account;
import com.raltetix.news.changchunrb.memberCenter.beans.AccountBaseInfo;

public class SessionState {
    /**
     * Static, so all SessionState instances share one value, and any constructor call overwrites
     * it.
     */
    public static int userType;//用户类型
    public static String userId;//用户id

    /**
     * Constructing an instance writes both static fields; the object itself holds no state of its
     * own.
     */
    public SessionState(int userType, String userId) {
        SessionState.userType = userType;
        SessionState.userId = userId;
    }

    /**
     * Posted in two forms: profile totals with scoreChange 0, or a gain with score 0. For example,
     * an award of 3 points arrives as score 0, scoreChange 3, inviteNum 0 and interaction null.
     */
    public static class ScoreEvent {
        public int score;
        public int scoreChange;
        public int inviteNum;
        public AccountBaseInfo.InteractionEntity interaction;
        public String nickName;
        public String address;
        public String faceUrl;


        /**
         * Leaves nickName, address and faceUrl null; the score-commit path uses this form.
         */
        public ScoreEvent(int score, int scoreChange, int inviteNum, AccountBaseInfo.InteractionEntity interaction) {
            this.score = score;
            this.scoreChange = scoreChange;
            this.inviteNum = inviteNum;
            this.interaction = interaction;
        }

        /**
         * Full form, used after a profile load, that also carries the display fields.
         */
        public ScoreEvent(int score, int scoreChange, int inviteNum, AccountBaseInfo.InteractionEntity interaction,
                          String nickName, String address, String faceUrl) {
            this.score = score;
            this.scoreChange = scoreChange;
            this.inviteNum = inviteNum;
            this.interaction = interaction;
            this.nickName = nickName;
            this.address = address;
            this.faceUrl = faceUrl;
        }
    }

    /**
     * Wraps an Account; the constructor stores the given reference as is.
     */
    public static class AccountEvent {
        public Account account;

        public AccountEvent(Account account) {
            this.account = account;
        }
    }


    /**
     * StringEvent, StringEvent2 and StringEvent3 have the same single text field, but as distinct
     * classes a post of StringEvent does not reach StringEvent2 or StringEvent3 subscribers.
     */
    public static class StringEvent {
        public String text;

        public StringEvent(String text) {
            this.text = text;
        }
    }

    public static class StringEvent2 {
        public String text;

        public StringEvent2(String text) {
            this.text = text;
        }
    }

    public static class StringEvent3 {
        public String text;

        public StringEvent3(String text) {
            this.text = text;
        }
    }

    /**
     * BoolEvent through BoolEvent7 are seven unrelated one-flag classes, each its own EventBus
     * channel; BoolEvent4 is also the parent of LogoutStateEvent.
     */
    public static class BoolEvent {
        public boolean flag;

        public BoolEvent(boolean flag) {
            this.flag = flag;
        }
    }

    public static class BoolEvent2 {
        public boolean flag;

        public BoolEvent2(boolean flag) {
            this.flag = flag;
        }
    }

    public static class BoolEvent3 {
        public boolean flag;

        public BoolEvent3(boolean flag) {
            this.flag = flag;
        }
    }

    public static class BoolEvent4 {
        public boolean flag;

        public BoolEvent4(boolean flag) {
            this.flag = flag;
        }
    }

    public static class BoolEvent5 {
        public boolean flag;

        public BoolEvent5(boolean flag) {
            this.flag = flag;
        }
    }

    public static class BoolEvent6 {
        public boolean flag;

        public BoolEvent6(boolean flag) {
            this.flag = flag;
        }
    }

    public static class BoolEvent7 {
        public boolean flag;

        public BoolEvent7(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * Unlike the other boolean-and-string events, this one names its flag success.
     */
    public static class BoolStringEvent {
        public boolean success;
        public String message;

        public BoolStringEvent(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    /**
     * BoolStringEvent2 to BoolStringEvent4 share fields but not a class, so subscribers of one do
     * not receive the others.
     */
    public static class BoolStringEvent2 {
        public boolean flag;
        public String message;

        public BoolStringEvent2(boolean flag, String message) {
            this.flag = flag;
            this.message = message;
        }
    }

    public static class BoolStringEvent3 {
        public boolean flag;
        public String message;


        public BoolStringEvent3(boolean flag, String message) {
            this.flag = flag;
            this.message = message;
        }
    }

    public static class BoolStringEvent4 {
        public boolean flag;
        public String message;


        public BoolStringEvent4(boolean flag, String message) {
            this.flag = flag;
            this.message = message;
        }
    }


    /**
     * detail is optional: the two-argument constructor leaves it null.
     */
    public static class BoolStringStringEvent {
        public boolean flag;
        public String message;
        public String detail;

        public BoolStringStringEvent(boolean flag, String message) {
            this.flag = flag;
            this.message = message;
        }

        public BoolStringStringEvent(boolean flag, String message, String detail) {
            this.flag = flag;
            this.message = message;
            this.detail = detail;
        }

    }

    /**
     * Carries a name, a flag and a Bitmap reference, which stays reachable as long as the event
     * object is held.
     */
    public static class BoolBitmapEvent {
        public String name;
        public boolean flag;
        public Bitmap bitmap;

        public BoolBitmapEvent(String name, boolean flag, Bitmap bitmap) {
            this.name = name;
            this.flag = flag;
            this.bitmap = bitmap;
        }
    }

    /**
     * Holds two separate booleans, flag and checked, plus a count.
     */
    public static class BoolBooleanIntEvent {
        public boolean flag;
        public boolean checked;
        public int count;

        public BoolBooleanIntEvent(boolean flag, boolean checked, int count) {
            this.flag = flag;
            this.checked = checked;
            this.count = count;
        }
    }

    /**
     * first and second are stored in argument order with no checks, so either may be null.
     */
    public static class StringStringEvent {
        public String first;
        public String second;

        public StringStringEvent(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Holds two ints and an untyped Object; SmsEvent extends it, but IntIntObjectEvent, though the
     * same shape, does not.
     */
    public static class TwoObjectType {
        public int first;
        public int second;
        /**
         * Typed as Object, so subscribers must cast it to whatever the poster supplied.
         */
        public Object third;

        public TwoObjectType(int first, int second, Object third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * BoolStringIntType and BoolStringIntType2 share flag, message and code but are separate
     * channels.
     */
    public static class BoolStringIntType {
        public boolean flag;
        public String message;
        public int code;

        public BoolStringIntType(boolean flag, String message, int code) {
            this.flag = flag;
            this.message = message;
            this.code = code;
        }
    }

    public static class BoolStringIntType2 {
        public boolean flag;
        public String message;
        public int code;

        public BoolStringIntType2(boolean flag, String message, int code) {
            this.flag = flag;
            this.message = message;
            this.code = code;
        }
    }

    /**
     * Four strings stored by position; FiveStringEvent adds a fifth but is not a subclass, so the
     * two do not share subscribers.
     */
    public static class FourStringEvent {
        public String first;
        public String second;
        public String third;
        public String fourth;

        public FourStringEvent(String first, String second, String third, String fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }
    public static class FiveStringEvent {
        public String first;
        public String second;
        public String third;
        public String fourth;
        public String fifth;

        public FiveStringEvent(String first, String second, String third, String fourth,String fifth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
        }
    }
    /**
     * Pairs an int code with text; unrelated to IntTripleEvent and IntIntObjectEvent despite the
     * shared int fields.
     */
    public static class IntStringEvent {
        public int code;
        public String text;

        public IntStringEvent(int code, String text) {
            this.code = code;
            this.text = text;
        }
    }
    public static class IntTripleEvent {
        public int first;
        public int second;
        public int third;

        public IntTripleEvent(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }



    public static class IntIntObjectEvent {
        public int first;
        public int second;
        public Object payload;

        public IntIntObjectEvent(int first, int second, Object payload) {
            this.first = first;
            this.second = second;
            this.payload = payload;
        }
    }

    /**
     * The aliases below are subclasses of the channel they belong to. EventBus delivers by class
     * with event inheritance, so subscribers of the parent class get them too.
     */
    public static class MallUrlEvent extends StringEvent2 {
        /**
         * Only forwards to StringEvent2, so the URL is read from the inherited text field.
         */
        public MallUrlEvent(String text) {
            super(text);
        }
    }

    public static class LogoutStateEvent extends BoolEvent4 {
        public LogoutStateEvent(boolean flag) {
            super(flag);
        }
    }

    /**
     * Forwards to StringEvent3; the message lives in the inherited text field.
     */
    public static class LogoutMessageEvent extends StringEvent3 {
        public LogoutMessageEvent(String text) {
            super(text);
        }
    }

    public static class StringPairEvent extends StringStringEvent {
        public StringPairEvent(String first, String second) {
            super(first, second);
        }
    }

    /**
     * Both constructors forward to BoolStringStringEvent, so detail stays null in the two-argument
     * form here too.
     */
    public static class BoolStringPairEvent extends BoolStringStringEvent {
        public BoolStringPairEvent(boolean flag, String message) {
            super(flag, message);
        }

        public BoolStringPairEvent(boolean flag, String message, String detail) {
            super(flag, message, detail);
        }
    }

    /**
     * SMSSDK results of the login screen; a channel of its own, apart from IntIntObjectEvent,
     * which the register screen handles.
     */
    public static class SmsEvent extends TwoObjectType {
        /**
         * Forwards all three values unchanged, so first, second and third keep the layout of
         * TwoObjectType.
         */
        public SmsEvent(int first, int second, Object third) {
            super(first, second, third);
        }
    }

    /**
     * Register then auto-login done: closes the login screen.
     */
    public static class RegistToLoginEvent {
        public boolean flag;

        public RegistToLoginEvent(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * Adds nothing to RegistToLoginEvent; only its class differs.
     */
    public static class LoginResultEvent extends RegistToLoginEvent {
        public LoginResultEvent(boolean flag) {
            super(flag);
        }
    }

    /**
     * LoginSuccessEvent and LoginFinishEvent each have one flag but sit outside the
     * RegistToLoginEvent hierarchy, so posts of them do not reach its subscribers.
     */
    public static class LoginSuccessEvent {
        public boolean flag;

        public LoginSuccessEvent(boolean flag) {
            this.flag = flag;
        }
    }

    public static class LoginFinishEvent {
        public boolean flag;

        public LoginFinishEvent(boolean flag) {
            this.flag = flag;
        }
    }
}
