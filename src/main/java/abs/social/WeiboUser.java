/*
 * Builds a user from a JSON user response, keeping the error code and message beside the id,
 * display name and HD avatar, so callers check success() before reading the fields.
 */
package abs.social;

import org.json.JSONObject;

/**
 * 微博用户（users/show 接口的结果）
 */
public class WeiboUser {
    protected int code;
    protected String msg;

    public String id;           // 用户UID
    public String name;         // 友好显示名称
    public String avatar_hd;    // 用户头像地址（高清）

    public WeiboUser(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static WeiboUser parse(JSONObject jsonObject) {
        // A missing error_code reads as 0, so a response without one counts as a success.
        WeiboUser user = new WeiboUser(jsonObject.optInt("error_code"), jsonObject.optString("error"));
        // idstr is preferred, with id read as text as the fallback when idstr is absent.
        user.id = jsonObject.optString("idstr", jsonObject.optString("id"));
        user.name = jsonObject.optString("name");
        user.avatar_hd = jsonObject.optString("avatar_hd");
        return user;
    }

    public boolean success() {
        return code == 0;
    }

    public String msg() {
        return msg;
    }

    @Override
    public String toString() {
        return "WeiboUser{code=" + code + ", msg=" + msg + ", id=" + id + ", name=" + name + "}";
    }
}
