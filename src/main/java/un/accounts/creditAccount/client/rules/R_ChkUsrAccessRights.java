/*
 * Refuses, in a new crediting receipt, a customs office that is not one of the user's authorised
 * offices (middle event 1036, as the page's office list).
 */
package un.accounts.creditAccount.client.rules;

import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class R_ChkUsrAccessRights extends R_ChkAuthorisedOffice
{
	public R_ChkUsrAccessRights()
	{
		super(1036, "New");
	}
}
