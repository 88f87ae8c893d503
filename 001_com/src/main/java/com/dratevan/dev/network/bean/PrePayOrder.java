/*
 * Carries the result of creating an order before payment: an OrderInfo that describes the order
 * and its product, and a PrePayData string. Of the order fields, only the order number and payment
 * channel have getters. The rest, including the nested ProductInfo, appear only in toString
 * output.
 */
package com.dratevan.dev.network.bean;

/**
 * PreOrder
 */
public class PrePayOrder {

    private OrderInfo order_info;
    private PrePayData prepay_data;

    public OrderInfo getOrderInfo() {
        return order_info;
    }

    public PrePayData getPrePayData() {
        return prepay_data;
    }

    /**
     * Labels its output PreOrder instead of the class name. prepay_data is printed through
     * Object.toString because PrePayData has no override, so it shows a class name and hash.
     */
    @Override
    public String toString() {
        return "PreOrder{" +
                "order_info=" + order_info +
                ", prepay_data=" + prepay_data +
                '}';
    }

    /**
     * Holds the order number, user and lover ids, three prices, the product type and details, the
     * payment channel, state, payment data, timestamps and id.
     */
    public static class OrderInfo {
        private String order_num;
        private String user_id;
        private String lover_id;
        private int product_price;
        private int discount_price;
        private int price;
        private int product_type;
        private ProductInfo product_info;
        private int payment_channel;
        private int state;
        /**
         * payment_data is a string separate from PrePayData.data; the two live in different
         * objects, and neither is derived from the other here.
         */
        private String payment_data;
        private long create_time;
        private long update_time;
        private int id;

        public int getPaymentChannel() {
            return payment_channel;
        }

        public String getOrderNum() {
            return order_num;
        }

        /**
         * Prints all fourteen order fields and nests ProductInfo through its own toString.
         */
        @Override
        public String toString() {
            return "OrderInfo{" +
                    "order_num='" + order_num + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", lover_id='" + lover_id + '\'' +
                    ", product_price=" + product_price +
                    ", discount_price=" + discount_price +
                    ", price=" + price +
                    ", product_type=" + product_type +
                    ", product_info=" + product_info +
                    ", payment_channel=" + payment_channel +
                    ", state=" + state +
                    ", payment_data='" + payment_data + '\'' +
                    ", create_time=" + create_time +
                    ", update_time=" + update_time +
                    ", id=" + id +
                    '}';
        }

        /**
         * Has no getters and no constructor; its twelve fields are visible only through toString.
         */
        public static class ProductInfo {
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

    /**
     * Wraps one data string, passed to the constructor and read back through getData.
     */
    public static class PrePayData {

        private String data;

        public PrePayData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }
}
