/*
 * Plain holder of one recognised card's text fields, handed back in the array of
 * MkxBackCards.onCardsBack.
 */
package cn.meldetro.uploadSdk;

/**
 * One recognised business card.
 */
public class MkxCard
{
    public String name;
    /** Job title. */
    public String duty;
    public String email;
    public String mobile1;
    public String mobile2;
    public String tel1;
    public String tel2;
    /** Company name. */
    public String cname;
    public String address;
}
