package com.dratevan.dev.net.callback;

import java.util.List;

public interface PageList<T> {

    /**
     * @return 所有的帖子
     */
   List<T> getList();

    /**
     * @return 一共有多少贴，用于分页
     */
    int getCount();

    /**
     * @return 分页，每页帖子数量
     */
    int  getPageSize();

}
