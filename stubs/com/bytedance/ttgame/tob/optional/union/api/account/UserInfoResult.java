// Stand-in for the union (Douyin) SDK, a sign-in and billing service that no registry serves.
package com.bytedance.ttgame.tob.optional.union.api.account;

/** A login answer: code, message and the user's token with its nickname and avatar url. */
public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;

    public UserInfoResult(int code, String message, UserInfo data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static class UserInfo {
        public final String token;
        public final ExtraData extraData;

        public UserInfo(String token, ExtraData extraData) {
            this.token = token;
            this.extraData = extraData;
        }

        public String getToken() {
            return token;
        }

        public ExtraData getExtraData() {
            return extraData;
        }
    }

    public static class ExtraData {
        public final String nickname;
        public final String avatarUrl;

        public ExtraData(String nickname, String avatarUrl) {
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
