/*
 * Reads a pre-order reply made of an OrderInfo, which describes the order and its product, plus a
 * PrePayData string. Only the order number, payment channel and prepay data have getters. The
 * other fields show up only through the toString methods, which nest the OrderInfo and ProductInfo
 * output for logging.
 */
package com.dratevan.dev.network.bean;

/**
 * 挑战生成预订单返回数据
 */
public class CheckChallengePreOrder {
    /**
     * Either part may be null, and in that case toString prints it as null through string
     * concatenation.
     */
    private OrderInfo order_info;
    private PrePayData prepay_data;

    public OrderInfo getOrderInfo() {
        return order_info;
    }

    public PrePayData getPrePayData() {
        return prepay_data;
    }

    @Override
    public String toString() {
        return "CheckChallengePreOrder{" +
                "order_info=" + order_info +
                ", prepay_data=" + prepay_data +
                '}';
    }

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
        private String payment_data;
        private long create_time;
        private long update_time;
        private int id;

        /**
         * Returns the stored int code, and this class attaches no meaning to its values.
         */
        public int getPaymentChannel() {
            return payment_channel;
        }

        public String getOrderNum() {
            return order_num;
        }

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
         * Printed inside OrderInfo.toString, where string concatenation calls this method on
         * product_info.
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
     * Holds one string and does not parse it. Unlike the other types here, it has a public
     * constructor, so it can also be built directly.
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
