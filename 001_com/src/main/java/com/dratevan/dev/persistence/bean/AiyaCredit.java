package com.dratevan.dev.persistence.bean;

/**
 * All amounts are held as String even where the value is a number, so parse before comparing or
 * summing. The last three may also be null.
 */
public class AiyaCredit {

    // AiyaBlock 信息
    public AiyaBlock block;

    // 本区累积龙币
    // all_credit 是 number
    public String all_credit;
    // 本区月度龙币
    // month_credit 是 number
    public String month_credit;

    // 本区月度最佳回帖龙币
    // month_best_credit 是 number
    public String month_best_credit;

    // 本区月度最热龙币
    // month_hot_credit 是 number
    public String month_hot_credit;

    // 本区月度最忠勇恋人龙币
    // month_lover_credit 是 number
    public String month_lover_credit;

    // 本区月度最飚话题龙币
    // month_top_credit String | null 是 number
    public String month_top_credit;

    // 本区月度最积极发帖者龙币
    // month_post_credit String | null 是 number
    public String month_post_credit;

    // 本区月度最活跃评论者龙币
    // month_comment_credit String | null 是 number
    public String month_comment_credit;
}
