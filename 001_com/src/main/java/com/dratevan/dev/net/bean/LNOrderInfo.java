/*
 * Holds an order as parsed from the server. Only the payment channel and order number are readable
 * from outside, and product_info has no accessor. Under Gson's default naming each field name is
 * its JSON key, so the snake_case names must stay as they are.
 */
package com.dratevan.dev.net.bean;

public class LNOrderInfo {

    private int id;
    private String order_num;
    private String user_id;
    private String lover_id;
    private int state;
    private int price;
    private int discount_price;
    private int payment_channel;
    private String payment_data;
    private int product_price;
    private int product_type;
    private ProductInfo product_info;
    private long create_time;
    private long update_time;

    public int getPaymentChannel() {
        return payment_channel;
    }

    public String getOrderNum() {
        return order_num;
    }

    /**
     * Nothing in the outer class reads these fields. toString lists all twelve in declaration
     * order, with string values in single quotes.
     */
    private static class ProductInfo {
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

        @Override
        public String toString() {
            return "ProductInfo{" +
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
