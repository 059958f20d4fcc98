/*
 * Stand-in for afinal's AjaxCallBack (no registry serves afinal): FinalHttp calls it on the main
 * thread with the answer's body, or with the HTTP status (0 when nothing answered) on failure.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
