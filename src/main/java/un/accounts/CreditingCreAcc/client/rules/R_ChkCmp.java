/*
 * Looks up a company on the server when the code field it is attached to changes, then fills in
 * GUA.NAM and GUA.ADD. An empty code clears both fields without calling the server. The request
 * carries the code and the document's WDE value as DAT. A reply that lacks a name or an address
 * marks the code as incorrect. A server exception, or a missing result, raises a system error on
 * the triggering field.
 */
package un.accounts.CreditingCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingCreAcc.C_CreditingCreAcc;
import un.accounts.CreditingCreAcc.D_CreditingCreAcc;

/**
 * Checks the company code and fills in its name and address
 */
public class R_ChkCmp extends Rule implements C_CreditingCreAcc
{
	private D_CreditingCreAcc doc;

	public R_ChkCmp(D_CreditingCreAcc doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{

		System.out.println("R_ChkCmp perform function");

		DataField d = e.getDataField();

		// Both a null content and a blank string count as empty, so clearing the code also clears
		// the name and address.
		if((d.getContent()==null)||(d.getContentString().trim().equals("")))
		{
			doc.ds("GUA").de("NAM").setString("");
			doc.ds("GUA").de("ADD").setString("");
			return;
		}

		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").tryToSetContent(d.getContent());

		source.add("DAT");
		// DAT carries the document's WDE content, so the lookup depends on that value being set.
		source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

		// 1025: company data lookup
		TransactionEvent te = doc.applyMiddleEvent(1025, source);

		if((te.getException()==null)&&(te.getResult()!=null))
		{
			DataSet gua = doc.ds("GUA");

			// If either NAM or ADD is missing from the reply, the code is treated as unknown: the
			// error goes on GUA.COD, not on the triggering field.
			if(((te.getResult().de("NAM")==null)||(te.getResult().de("ADD")==null)))
			{
				setError(gua.de("COD"), lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
				gua.de("NAM").tryToSetContent("");
				gua.de("ADD").tryToSetContent("");
			}
			else
			{
				DataSet result = te.getResult();

				gua.de("NAM").tryToSetContent(result.de("NAM").getString(""));
				// The looked-up value becomes the field's original content, and the field is then
				// disabled so the user cannot edit it.
				gua.de("NAM").changeOriginalContent();
				gua.de("NAM").setEnabled(false);

				gua.de("ADD").tryToSetContent(result.de("ADD").getString(""));
				gua.de("ADD").changeOriginalContent();
				gua.de("ADD").setEnabled(false);
			}

		}
		else
		{
			// This branch covers both a server exception and a null result.
			setError(d, lng("System error: Server exception in rule accounts.CreditingTrsGua.R_ChkCmp"), e);
		}

	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
