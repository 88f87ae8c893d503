/*
 * Base for list-query parameter objects: subclasses set paging, ordering and range filters through
 * setters, and getHashMap turns them into a String map of query parameters. Paging values are
 * always written and access_token is read fresh from PrefereInfo. Each filter family contributes
 * at most one key, chosen by a fixed precedence when several are set. The ORDER_BY constants are
 * values for setOrder_by.
 */
package com.dratevan.dev.net.modular;

import com.dratevan.dev.util.PrefereInfo;

import java.util.HashMap;

/**
 * Declared abstract, so it is created only through a subclass; it adds query-map conversion on top
 * of the access_token field and JSON support of BaseRestModular.
 */
public abstract class BaseGetModular extends BaseRestModular {
    /**
     * Sort keys for setOrder_by; four match a timestamp family filtered in getHashMap, while
     * update_count has no filter fields here.
     */
    public static final String ORDER_BY_CREATE="create_timestamp";
    public static final String ORDER_BY_LAST_UPDATE="last_update_timestamp";
    public static final String ORDER_BY_LAST_REPLY="last_reply_timestamp";
    public static final String ORDER_BY_LAST_UPDATE_COUNT="update_count";
    public static final String ORDER_BY_RECOMMEND_TIMESTAMP="recommend_timestamp";
    /**
     * Id cursor bounds; if both are set only id_gt is sent.
     */
    private  String id_gt;
    private String id_lt;
    /**
     * Defaults to 0 and is sent as limit=0 unless set.
     */
    int limit;
    /**
     * Starts at 1, so a request sends page=1 without any setter call.
     */
    int page = 1;
    String order_by;
    /**
     * Each timestamp family has an exact value plus gt/gte/lt/lte bounds; getHashMap sends only
     * one per family, so a two-sided range such as gte plus lte cannot be expressed.
     */
    String create_timestamp;
    String create_timestamp_gte;
    String create_timestamp_lte;
    String create_timestamp_gt;
    String create_timestamp_lt;
    String last_update_timestamp;
    String last_update_timestamp_gte;
    String last_update_timestamp_gt;
    String last_update_timestamp_lte;
    String last_update_timestamp_lt;
    /**
     * Private, unlike the create and update fields, so same-package subclasses reach them only
     * through the accessors.
     */
    private String last_reply_timestamp;
    private String last_reply_timestamp_gte;
    private String last_reply_timestamp_gt;
    private String last_reply_timestamp_lte;
    private String last_reply_timestamp_lt;
    /**
     * The recommend family has no exact-value field, only bounds.
     */
    private String recommend_timestamp_gte;
    private String recommend_timestamp_gt;
    private String recommend_timestamp_lte;
    private String recommend_timestamp_lt;

    /**
     * Builds a new map on every call, so later setter changes do not alter maps already returned.
     * Numbers become decimal strings: limit 20 and page 2 give "20" and "2".
     */
    public HashMap<String, String> getHashMap() {
        //将对象转变成Hashmap
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("limit", limit+"");
        mHashMap.put("page", page+"");
        // Requires PrefereInfo.getmInfo() and its oauth2 object to be non-null, since nothing here
        // checks them; a null token is stored as a null map value.
        mHashMap.put("access_token", PrefereInfo.getmInfo().getmOauth2().getToken());
        if (order_by != null) mHashMap.put("order_by", order_by);
        // Precedence in the create family is exact, gt, gte, lt, lte: with
        // create_timestamp_gte="100" and create_timestamp_lt="200" both set, only
        // create_timestamp_gte=100 is sent and the upper bound is dropped.
        if (create_timestamp != null) {
            mHashMap.put("create_timestamp", create_timestamp);
        } else if (create_timestamp_gt != null) {
            mHashMap.put("create_timestamp_gt", create_timestamp_gt);
        }else if(create_timestamp_gte!=null){
            mHashMap.put("create_timestamp_gte", create_timestamp_gte);
        }else if(create_timestamp_lt!=null){
            mHashMap.put("create_timestamp_lt", create_timestamp_lt);
        }else if(create_timestamp_lte!=null){
            mHashMap.put("create_timestamp_lte", create_timestamp_lte);
        }
        // Same exact, gt, gte, lt, lte order for the update family.
        if (last_update_timestamp != null) {
            mHashMap.put("last_update_timestamp", last_update_timestamp);
        } else if (last_update_timestamp_gt != null) {
            mHashMap.put("last_update_timestamp_gt", last_update_timestamp_gt);
        }else if(last_update_timestamp_gte!=null){
            mHashMap.put("last_update_timestamp_gte", last_update_timestamp_gte);
        }else if(last_update_timestamp_lt!=null){
            mHashMap.put("last_update_timestamp_lt", last_update_timestamp_lt);
        }else if(last_update_timestamp_lte!=null){
            mHashMap.put("last_update_timestamp_lte", last_update_timestamp_lte);
        }
        // The reply family uses the same precedence but is read through its public getters, so a
        // subclass overriding a getter changes what is sent.
        if(getLast_reply_timestamp()!=null){
            mHashMap.put("last_reply_timestamp", getLast_reply_timestamp());
        }else if(getLast_reply_timestamp_gt()!=null){
            mHashMap.put("last_reply_timestamp_gt", getLast_reply_timestamp_gt());
        }else if(getLast_reply_timestamp_gte()!=null){
            mHashMap.put("last_reply_timestamp_gte", getLast_reply_timestamp_gte());
        }else if(getLast_reply_timestamp_lt()!=null){
            mHashMap.put("last_reply_timestamp_lt", getLast_reply_timestamp_lt());
        }else if(getLast_reply_timestamp_lte()!=null){
            mHashMap.put("last_reply_timestamp_lte", getLast_reply_timestamp_lte());
        }
        // The recommend family checks upper bounds first, lt then lte, then gt then gte: with both
        // recommend_timestamp_gt and recommend_timestamp_lt set, only recommend_timestamp_lt is
        // sent.
        if(getRecommend_timestamp_lt()!=null){
            mHashMap.put("recommend_timestamp_lt", getRecommend_timestamp_lt());
        }else if(getRecommend_timestamp_lte()!=null){
            mHashMap.put("recommend_timestamp_lte", getRecommend_timestamp_lte());
        }else if(getRecommend_timestamp_gt()!=null){
            mHashMap.put("recommend_timestamp_gt", getRecommend_timestamp_gt());
        }else if(getRecommend_timestamp_gte()!=null){
            mHashMap.put("recommend_timestamp_gte", getRecommend_timestamp_gte());
        }
        // id_gt wins over id_lt when both are set.
        if(getId_gt()!=null){
            mHashMap.put("id_gt", getId_gt());
        }else if(getId_lt()!=null){
            mHashMap.put("id_lt", getId_lt());
        }

        return mHashMap;
    }

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
    }

    public String getCreate_timestamp_gt() {
        return create_timestamp_gt;
    }

    public String getCreate_timestamp() {
        return create_timestamp;
    }

    public String getCreate_timestamp_gte() {
        return create_timestamp_gte;
    }

    public String getCreate_timestamp_lte() {
        return create_timestamp_lte;
    }

    public String getCreate_timestamp_lt() {
        return create_timestamp_lt;
    }

    public String getLast_update_timestamp() {
        return last_update_timestamp;
    }

    public String getLast_update_timestamp_lte() {
        return last_update_timestamp_lte;
    }

    public String getLast_update_timestamp_gt() {
        return last_update_timestamp_gt;
    }

    public String getLast_update_timestamp_lt() {
        return last_update_timestamp_lt;
    }

    public String getLast_update_timestamp_gte() {
        return last_update_timestamp_gte;
    }

    public String getOrder_by() {
        return order_by;
    }

    /**
     * No range check; zero or negative values are sent as given.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * No check here either; page 0 or a negative page goes into the map unchanged.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setCreate_timestamp_gt(String create_timestamp_gt) {
        this.create_timestamp_gt = create_timestamp_gt;
    }

    public void setCreate_timestamp(String create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public void setCreate_timestamp_gte(String create_timestamp_gte) {
        this.create_timestamp_gte = create_timestamp_gte;
    }

    public void setCreate_timestamp_lte(String create_timestamp_lte) {
        this.create_timestamp_lte = create_timestamp_lte;
    }

    public void setCreate_timestamp_lt(String create_timestamp_lt) {
        this.create_timestamp_lt = create_timestamp_lt;
    }

    public void setLast_update_timestamp(String last_update_timestamp) {
        this.last_update_timestamp = last_update_timestamp;
    }

    public void setLast_update_timestamp_lte(String last_update_timestamp_lte) {
        this.last_update_timestamp_lte = last_update_timestamp_lte;
    }

    public void setLast_update_timestamp_gt(String last_update_timestamp_gt) {
        this.last_update_timestamp_gt = last_update_timestamp_gt;
    }

    public void setLast_update_timestamp_lt(String last_update_timestamp_lt) {
        this.last_update_timestamp_lt = last_update_timestamp_lt;
    }

    public void setLast_update_timestamp_gte(String last_update_timestamp_gte) {
        this.last_update_timestamp_gte = last_update_timestamp_gte;
    }

    /**
     * Any string is accepted; the ORDER_BY constants are the values defined in this class.
     */
    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getLast_reply_timestamp() {
        return last_reply_timestamp;
    }

    public void setLast_reply_timestamp(String last_reply_timestamp) {
        this.last_reply_timestamp = last_reply_timestamp;
    }

    public String getLast_reply_timestamp_lt() {
        return last_reply_timestamp_lt;
    }

    public void setLast_reply_timestamp_lt(String last_reply_timestamp_lt) {
        this.last_reply_timestamp_lt = last_reply_timestamp_lt;
    }

    public String getLast_reply_timestamp_lte() {
        return last_reply_timestamp_lte;
    }

    public void setLast_reply_timestamp_lte(String last_reply_timestamp_lte) {
        this.last_reply_timestamp_lte = last_reply_timestamp_lte;
    }

    public String getLast_reply_timestamp_gt() {
        return last_reply_timestamp_gt;
    }

    public void setLast_reply_timestamp_gt(String last_reply_timestamp_gt) {
        this.last_reply_timestamp_gt = last_reply_timestamp_gt;
    }

    public String getLast_reply_timestamp_gte() {
        return last_reply_timestamp_gte;
    }

    public void setLast_reply_timestamp_gte(String last_reply_timestamp_gte) {
        this.last_reply_timestamp_gte = last_reply_timestamp_gte;
    }

    public String getId_gt() {
        return id_gt;
    }

    public void setId_gt(String id_gt) {
        this.id_gt = id_gt;
    }

    public String getId_lt() {
        return id_lt;
    }

    public void setId_lt(String id_lt) {
        this.id_lt = id_lt;
    }

    public String getRecommend_timestamp_lt() {
        return recommend_timestamp_lt;
    }

    public void setRecommend_timestamp_lt(String recommend_timestamp_lt) {
        this.recommend_timestamp_lt = recommend_timestamp_lt;
    }

    public String getRecommend_timestamp_lte() {
        return recommend_timestamp_lte;
    }

    public void setRecommend_timestamp_lte(String recommend_timestamp_lte) {
        this.recommend_timestamp_lte = recommend_timestamp_lte;
    }

    public String getRecommend_timestamp_gt() {
        return recommend_timestamp_gt;
    }

    public void setRecommend_timestamp_gt(String recommend_timestamp_gt) {
        this.recommend_timestamp_gt = recommend_timestamp_gt;
    }

    public String getRecommend_timestamp_gte() {
        return recommend_timestamp_gte;
    }

    public void setRecommend_timestamp_gte(String recommend_timestamp_gte) {
        this.recommend_timestamp_gte = recommend_timestamp_gte;
    }
}
