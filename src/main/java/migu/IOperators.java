/*
 * Starts a payment for an integer pay code and reports its outcome to an ISmsPayCallback.
 */
package migu;

public interface IOperators {

	void Pay(int paycode, ISmsPayCallback callback);
}
