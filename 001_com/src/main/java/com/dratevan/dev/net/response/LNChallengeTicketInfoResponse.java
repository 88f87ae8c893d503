/*
 * Response wrapping one LNTicketInfo; toString prints it through LNTicketInfo's own toString, or
 * as null when it is unset.
 */
package com.dratevan.dev.net.response;

import com.dratevan.dev.net.bean.LNTicketInfo;

public class LNChallengeTicketInfoResponse extends LNResponse {

    private LNTicketInfo ticket_info;

    public LNTicketInfo getTicketInfo() {
        return ticket_info;
    }

    @Override
    public String toString() {
        return "LNChallengeTicketInfoResponse{" +
                "ticket_info=" + ticket_info +
                '}';
    }
}
