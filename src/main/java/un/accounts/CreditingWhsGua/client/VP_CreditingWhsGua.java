/*
 * Builds the page for crediting a warehouse guarantee account. initVisualControls places captions
 * and fields, initFacets binds each field to a document data element, and initRules makes derived
 * fields read-only. The customs office code and name share one value list when middle event 3054
 * returns the user's offices; otherwise both use the full office table. The pooled fields are
 * declared below the methods, but as instance initializers they are already set when the
 * constructor body calls initVisualControlsI18n.
 */
package un.accounts.CreditingWhsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingWhsGua.C_CreditingWhsGua;
import un.accounts.CreditingWhsGua.D_CreditingWhsGua;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 * Crediting warehouse guarantee account visual page
 * 
 */
public class VP_CreditingWhsGua extends AWVisualTemplate implements C_CreditingWhsGua
{

    private static final long serialVersionUID = 1L;

    /**
     * VP_CreditingWhsGua constructor
     */
    public VP_CreditingWhsGua()
    {
        // The 920 width matches the title stripe drawn in initVisualControls, and the balance
        // border (top 290, height 80) ends exactly at the 370 height.
        super("asyacc", 920, 370);

        initVisualControlsI18n();
    }

    /**
     * VP_CreditingWhsGua initVisualControls method
     */
    public void initVisualControls()
    {
        // title

        addTitleStripeAndFlag(0, 0, 920, 25, lng("Crediting Warehouse Guarantee Account"));
        // The layout has two columns, x=20 and x=480, with each caption 20 pixels above its field;
        // for example, the "Customs Office" caption at y=80 sits over the code field at y=100.
        // This border frames the right column.
        addTitledBorder(470, 55, 445, 205, "");
        add(20, 80, 150, 20, lng("Account Reference"));
        add(480, 80, 150, 20, lng("Customs Office"));
        add(480, 130, 240, 20, lng("Maximum Authorised Guarantee"));
        add(480, 180, 150, 20, lng("Additional Amount"));
        addTitledBorder(10, 290, 905, 80, lng("Account Balance"));
        add(20, 320, 200, 20, lng("Previous Balance"));
        add(480, 320, 200, 20, lng("Current Balance"));

        add(20, 100, 150, 20, Fld_GuaCod, lng("Guarantee Account Code"));
        add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
        add(480, 150, 200, 20, Fld_CurAmt, lng("Current Guarantee Amount"));
        add(480, 200, 200, 20, Fld_AdtAmt, lng("Additional Guarantee Amount"));
        add(20, 340, 200, 20, Fld_PreBal, lng("Previous Balance"));
        add(480, 340, 200, 20, Fld_CurBal, lng("Current Balance"));
    }

    /**
     * VP_CreditingWhsGua initFacets method
     */
    public void initFacets()
    {
        // our facets

        D_CreditingWhsGua doc = (D_CreditingWhsGua) getDocument();

        addFacetText(Fld_GuaCod, ds("GUA").de("COD"), "AccHolCod");
        String[] value = null;
        Data data = new Data();
        // The middle event is only sent when the office code is editable and the document has a
        // transaction. Otherwise value stays null and the unrestricted facets in the else branch
        // are used.
        if(ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null)
        {
            // fetch the customs offices the user is authorised for
            TransactionEvent te =getDocument().applyMiddleEvent(3054, new DataSet());
            DataSet result = te.getResult();
    
            if (result != null)
            {
                String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
    
                // A blank reply leaves value null, while a reply such as "A,B" becomes ["A","B"]
                // and is loaded into data as the allowed codes.
                if (!usrAuthorizedCuos.equals(""))
                    value = usrAuthorizedCuos.split(",");
    
                if (value != null && value.length > 0)
                    data.tryToSetContent(value);
            }
        }
        if(ds("IDE").de("COD").isEnabled() && value != null)
        {
            // Both combo models are built from the same data, so code and name offer the same
            // offices. The code uses column 0 of UN_CUO_TAB and the name uses column 3.
            addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, 
                    ds("IDE").de("COD"),
                    RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0),
                            FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);
            addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, 
                    ds("IDE").de("NAM"),
                    RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 3),
                            FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM", null);
        }
        else
        {
            // Without a restriction list, the code picks from the whole office table and the name
            // is bound as a plain text facet.
            addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0),"CUO_CODNAM");
            addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
        }
        addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"), "NMU");
        addFacetNumeric(Fld_AdtAmt, ds("AMT").de("ADT"), "NMU");
        addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"), "NMU");
        addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"), "NMU");
    }

    /**
     * VP_CreditingWhsGua initRules method
     */
    public void initRules()
    {
        // our rules

        Fld_CustOffNam.setEnabled(false);
        // Amount and balance fields are display-only. Guarantee code, office code and additional
        // amount are not disabled here.
        Fld_CurAmt.setEnabled(false);
        Fld_PreBal.setEnabled(false);
        Fld_CurBal.setEnabled(false);
    }

    /**
     * VP_CreditingWhsGua lng methods
     * 
     * @param String property
     * @return String lng
     */
    private static String lng(final String property)
    {
        // The English caption itself is the message key looked up in the un.asyacc bundle.
        return IntlObj.createMessage("un.asyacc", property);
    }

    // our fields

    private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();
    /**
     * transient keeps these pooled fields out of Java serialization of the page.
     */
    private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
    private transient ElfField Fld_CurAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_AdtAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
    private transient ElfField Fld_CurBal = elfFieldPool.getElfField();
}
