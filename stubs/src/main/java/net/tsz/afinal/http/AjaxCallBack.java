/* Stand-in for afinal (net.tsz.afinal, not served): a reflection ORM over SQLite and a file download helper, with the members its callers use. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
