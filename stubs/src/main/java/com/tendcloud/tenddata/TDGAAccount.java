// Stand-in for TalkingData game analytics: the game account that events are reported for (kept here only).
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91, WEIXIN, TYPE1, TYPE2 }

    public enum Gender { UNKNOW, MALE, FEMALE }

    private final String accountId;
    private String accountName;
    private AccountType accountType;
    private int level;
    private Gender gender;
    private int age;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String accountName) { this.accountName = accountName; }
    public void setAccountType(AccountType accountType) { this.accountType = accountType; }
    public void setLevel(int level) { this.level = level; }
    public void setGender(Gender gender) { this.gender = gender; }
    public void setAge(int age) { this.age = age; }
    public void setGameServer(String gameServer) { this.gameServer = gameServer; }
}
