/*
 * Mutable holder of four strings, chatID, detail, score and isLogin, each with a getter and
 * setter; all values stay text, so nothing here checks that score is numeric.
 */
package com.melriza.hhhtgjj.bean.wkf;

public class ScoreBean {

    private String chatID;
    private String detail;
    private String score;
    private String isLogin;

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
