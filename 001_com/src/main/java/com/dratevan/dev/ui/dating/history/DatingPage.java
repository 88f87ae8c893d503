/*
 * Plain holder for one page of datings with two string bounds, dateFrom and dateTo. No format is
 * applied or checked here, and the list is stored as the reference given.
 */
package com.dratevan.dev.ui.dating.history;

import java.util.List;

public class DatingPage {

    private String dateFrom;
    private String dateTo;
    private List<Dating> datingList;

    public DatingPage() {
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public List<Dating> getDatingList() {
        return datingList;
    }

    public void setDatingList(List<Dating> datingList) {
        this.datingList = datingList;
    }
}
