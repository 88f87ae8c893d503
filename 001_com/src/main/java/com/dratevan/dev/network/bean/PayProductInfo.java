/*
 * Describes one product that can be bought. It holds an id and text, a Huawei product id and type,
 * list and discount prices, a sort order, a discount window with timestamps, an on-sale flag with
 * its price and discount text, and a nested Content with amounts and display settings. No field is
 * set inside this class; values come out through getters or toString.
 */
package com.dratevan.dev.network.bean;

public class PayProductInfo {

    private int id;
    private String name;
    private String profile;
    private String huawei_id;
    private int huawei_type;
    private int type;
    private int state;
    /**
     * Prices are plain ints. No unit conversion or discount arithmetic happens here, so comparing
     * price, discount_price and on_sale_price is left to callers.
     */
    private int price;
    private int sort;
    private int discount_price;
    private int on_sale_price;
    private long discount_start_time;
    private long discount_end_time;
    /**
     * create_time and update_time have no getters and show up only in toString.
     */
    private long create_time;
    private long update_time;
    private Content content;
    private boolean is_on_sale;
    private String on_sale_discount;


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * These two getters keep the underscore form of their field names, unlike the other getters.
     */
    public String getHuawei_id() {
        return huawei_id;
    }

    public int getHuawei_type() {
        return huawei_type;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getPrice() {
        return price;
    }

    public int getSort() {
        return sort;
    }

    public int getDiscountPrice() {
        return discount_price;
    }

    public int getOnSalePrice() {
        return on_sale_price;
    }

    public long getDiscountStartTime() {
        return discount_start_time;
    }

    public long getDiscountEndTime() {
        return discount_end_time;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Reads is_on_sale only; it does not check the discount window against the current time.
     */
    public boolean isOnSale() {
        return is_on_sale;
    }

    public String getOnSaleDiscount() {
        return on_sale_discount;
    }

    /**
     * Holds the product's amount, gift, icon, background style, default-option flag and repair
     * card count, all read through getters.
     */
    public static class Content {
        /**
         * amount : 1
         * gift : 0
         * icon :
         */

        private int amount;
        private int gift;
        private String icon;
        private String background_style;
        private boolean default_option;
        private int repair_card;

        public int getAmount() {
            return amount;
        }

        public int getGift() {
            return gift;
        }

        public String getIcon() {
            return icon;
        }

        public String getBackgroundStyle() {return background_style; }

        public boolean isDefaultOption() {
            return default_option;
        }

        public int getRepairCard() {
            return repair_card;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "amount=" + amount +
                    ", gift=" + gift +
                    ", icon='" + icon + '\'' +
                    ", background_style='" + background_style + '\'' +
                    ", default_option=" + default_option +
                    ", repair_card=" + repair_card +
                    '}';
        }
    }


    /**
     * Leaves out on_sale_price, is_on_sale and on_sale_discount, so logged output of this object
     * does not show its sale state.
     */
    @Override
    public String toString() {
        return "PayProductInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", profile='" + profile + '\'' +
                ", huawei_id='" + huawei_id + '\'' +
                ", huawei_type=" + huawei_type +
                ", type=" + type +
                ", state=" + state +
                ", price=" + price +
                ", sort=" + sort +
                ", discount_price=" + discount_price +
                ", discount_start_time=" + discount_start_time +
                ", discount_end_time=" + discount_end_time +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", content=" + content +
                '}';
    }
}
