/*
 * Constants of the payment order: the status of a declaration in the order (original when it is
 * added, generated with the order, paid with it), with its id and its name.
 */
package un.accounts.paymentorder;

import so.i18n.IntlObj;

public interface C_PaymentOrder
{
	enum STATUS
	{
		ORIGINAL(1, "Original"), GENERATED(2, "Generated"), PAID(3, "Paid");

		private final Integer id;
		private final String name;

		STATUS(int id, String name)
		{
			this.id = id;
			this.name = name;
		}

		public Integer getStatusId()
		{
			return id;
		}

		/** The name of the status with that id, or null when there is none. */
		public static String getNameById(Integer id)
		{
			for (STATUS s : values())
				if (s.id.equals(id))
					return IntlObj.createMessage("un.asyacc", s.name);
			return null;
		}
	}
}
