/*
 * Holds two product entries of the same TicketInfo shape, a single ticket and a ticket package,
 * each with a name, a price and a discount. getActuallyPrice works out the amount to pay from
 * price and discount, and toString nests both entries for logging.
 */
package com.dratevan.dev.network.bean;

/**
 * 打卡-兑换券信息
 */
public class CheckChallengeTicketInfo {

    /**
     * Both entries share one type, so code reading either one uses the same getters, and either
     * may be null.
     */
    private TicketInfo ticket_info;
    private TicketInfo ticket_package_info;

    public TicketInfo getTicketInfo() {
        return ticket_info;
    }

    public TicketInfo getTicketPackageInfo() {
        return ticket_package_info;
    }

    @Override
    public String toString() {
        return "CheckChallengeTicketInfo{" +
                "ticket_info=" + ticket_info +
                ", ticket_package_info=" + ticket_package_info +
                '}';
    }

    public static class TicketInfo {
        private int id;
        private String name;
        private String profile;
        private int type;
        private int state;
        private int price;
        private int sort;
        private int discount_price;
        private long discount_start_time;
        private long discount_end_time;
        private long create_time;
        private long update_time;

        public int getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public int getDiscountPrice() {
            return discount_price;
        }

        /**
         * Subtracts the discount from the list price: price 990 with discount_price 100 gives 890.
         * When no discount was set, the result equals price.
         */
        public int getActuallyPrice() {
            return price - discount_price;
        }

        @Override
        public String toString() {
            return "TicketInfo{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", profile='" + profile + '\'' +
                    ", type=" + type +
                    ", state=" + state +
                    ", price=" + price +
                    ", sort=" + sort +
                    ", discount_price=" + discount_price +
                    ", discount_start_time=" + discount_start_time +
                    ", discount_end_time=" + discount_end_time +
                    ", create_time=" + create_time +
                    ", update_time=" + update_time +
                    '}';
        }
    }
}
