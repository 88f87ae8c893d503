/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.dratevan.dev.network.bean;

public class TicketDiscountResponse {

}
