/*
 * Prices cash in diamonds at a fixed CASH_PER_DIAMOND each.
 */
package managers;

/**
 * Prices of one currency in another.
 */
public class ExchangeManager {

	public enum Input {
		DIAMONDS
	};

	public enum Output {
		CASH
	};

	public static final long CASH_PER_DIAMOND = 100;

	/**
	 * The diamonds that buy the given cash, rounded up.
	 */
	public static long exchangeValue(Input input, Output output, long cash) {
		// Adding 99 before dividing rounds up: 100 cash costs 1 diamond and 101 costs 2.
		return (cash + CASH_PER_DIAMOND - 1) / CASH_PER_DIAMOND;
	}
}
