/*
 * Builds the visual document for transit guarantee account management: the constructor sets a
 * localized title, and initializeForms registers a single VF_MngTrsAcc form.
 */
package un.accounts.MngTrsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_MngTrsAcc extends KVisualDocument implements C_MngTrsAcc, Zoomable
{
    private static final long serialVersionUID = 1L;
	public VD_MngTrsAcc() {
        setTitle(lng("Management of Transit Guarantee Account")); //$NON-NLS-1$
    }
    public void initializeForms()
    {
        addForm(new VF_MngTrsAcc());
    }
    

	/**
	 * Resolves p as a key in the un.asyacc message bundle.
	 */
	public static  String lng(String p){
   	 return IntlObj.createMessage("un.asyacc",p);
   }  
}
