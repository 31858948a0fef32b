/*
 * Warehouse guarantee account visual document: the constructor sets its translated title and
 * initializeForms registers a single VF_MngWhsAcc form.
 */
package un.accounts.MngWhsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.MngWhsAcc.C_MngWhsAcc;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_MngWhsAcc extends KVisualDocument implements C_MngWhsAcc, Zoomable {

	private static final long serialVersionUID = 1L;

	public VD_MngWhsAcc() {
		super();
		setTitle(lng("Management of Warehouse Guarantee Account"));
	}

	public void initializeForms() {
		VF_MngWhsAcc f0 = new VF_MngWhsAcc();
		addForm(f0);
	}

	/**
	 * Translates property through the un.asyacc bundle.
	 */
	static public String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
