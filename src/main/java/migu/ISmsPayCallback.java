/*
 * Receives a payment's outcome, which is success, failure or cancel, each with a text payInfo.
 */
package migu;

public interface ISmsPayCallback {

	void paySuccess(String payInfo);

	void payFailed(String payInfo);

	void payCancel(String payInfo);
}
