/*
 * Holds a ticket product as parsed from the server, exposing only its id and price; the other
 * fields are read only by toString. Under Gson's default naming each field name is its JSON key.
 */
package com.dratevan.dev.net.bean;

public class LNTicketInfo {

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
        return this.id;
    }

    public int getPrice() {
        return this.price;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order with strings in single quotes; a null
        // string prints as 'null'.
        return "LNTicketInfo{" +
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
