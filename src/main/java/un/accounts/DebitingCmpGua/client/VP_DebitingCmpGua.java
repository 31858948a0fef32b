/*
 * Builds the page for debiting a company guarantee account. initVisualControls places captions and
 * fields, initFacets binds each field to document data, and initRules makes company details,
 * office name, limit and balances read-only. The customs office code and name share a value list
 * restricted to the user's authorised offices when middle event 3054 returns them. The SAD
 * registration office uses the full office table. Fields come from elfFieldPool through instance
 * initializers, which run before the constructor body calls initVisualControlsI18n.
 */
package un.accounts.DebitingCmpGua.client;

import so.i18n.IntlObj;
import so.kernel.client.FormatDictionary;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingCmpGua.C_DebitingCmpGua;
import un.accounts.DebitingCmpGua.D_DebitingCmpGua;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * VP_DebitingCmpGua visual page
 * 
 */
public class VP_DebitingCmpGua extends AWVisualTemplate implements C_DebitingCmpGua
{
    /**
     * VP_DebitingCmpGua constructor
     */
    public VP_DebitingCmpGua()
    {
        // Width 950 matches the title stripe, and the balance border runs from y=310 to y=390,
        // inside the 400 height.
        super("asyacc", 950, 400);

        initVisualControlsI18n();
    }

    /**
     * VP_DebitingCmpGua initVisualControls method
     */
    public void initVisualControls()
    {
        // title

        addTitleStripeAndFlag(0, 0, 950, 25, lng("Debiting Company Guarantee Account"));
        addTitledBorder(470, 55, 445, 205, "");
        // Most top captions sit 30 pixels above their fields (y=60 over y=90) in the columns at
        // x=20 and x=480. In the balance border, captions and fields share row y=350 side by side.
        add(20, 60, 150, 24, lng("Account Reference"));
        add(240, 60, 150, 24, lng("Company"));
        add(20, 115, 150, 24, lng("Name and Address"));
        add(20, 255, 250, 24, lng("SAD registration reference"));
        add(480, 60, 150, 24, lng("Customs Office"));
        add(480, 140, 240, 24, lng("Maximum authorised guarantee"));
        add(480, 200, 150, 24, lng("Withdrawn amount"));
        add(20, 350, 150, 24, lng("Previous Balance"));
        add(529, 350, 150, 24, lng("Current  Balance"));

        add(20, 90, 150, 20, Fld_GuaCod, lng("Guarantee Account Code"));
        add(240, 90, 150, 20, Fld_HolCod, lng("Company Code"));
        add(20, 140, 375, 20, Fld_HolName, lng("Company Name"));
        add(20, 170, 375, 75, Ftx_HolAdd, lng("Company Address"));
        // The SAD registration reference is four fields on one row: office code, year, serial and
        // number, at x=20, 110, 200 and 245.
        add(20, 285, 80, 20, Fcx_SadCuoCod, lng("SAD registration customs office code"));
        add(110, 285, 80, 20, Fld_SadYear, lng("SAD registration year"));
        add(200, 285, 35, 20, Fld_SadSer, lng("SAD registration serial"));
        add(245, 285, 150, 20, Fld_SadNum, lng("SAD registration number"));
        add(480, 90, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 90, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
        add(480, 170, 200, 20, Fld_CurAmt, lng("Guarantee Limit Amount"));
        add(480, 230, 200, 20, Fld_WtdAmt, lng("Withdrawn Amout"));
        addTitledBorder(10, 310, 905, 80, lng("Account Balance"));
        add(200, 350, 200, 20, Fld_PreBal, lng("Previous Balance"));
        add(700, 350, 200, 20, Fld_CurBal, lng("Current Balance"));
    }

    /**
     * VP_DebitingCmpGua initFacets method
     */
    public void initFacets()
    {
        // our facets

        D_DebitingCmpGua doc = (D_DebitingCmpGua) getDocument();

        addFacetText(Fld_GuaCod, ds("GUA").de("COD"), "AccHolCod");
        // The holder code is a text facet with history, using format UX17 and history8a.
        addFacetTextHistory(Fld_HolCod, ds("GUA").de("HOL"), "UX17", "history8a");
        addFacetText(Fld_HolName, ds("GUA").de("NAM"), "AN35");
        addFacetMemo(Ftx_HolAdd, ds("GUA").de("ADD"), "X110*3*35");
        String[] value_ideCuo = null;
        Data data_ideCuo = new Data();
        // The authorised-office request is only made when the office code is editable and a
        // transaction exists. Otherwise value_ideCuo stays null and the else branch applies.
        if(ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null)
        {
            // fetch the customs offices the user is authorised for
            TransactionEvent te =getDocument().applyMiddleEvent(3054, new DataSet());
            DataSet result = te.getResult();
    
            if (result != null)
            {
                String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
    
                // A blank reply leaves value_ideCuo null, while "A,B" gives ["A","B"], which is
                // loaded into data_ideCuo as the allowed codes.
                if (!usrAuthorizedCuos.equals(""))
                    value_ideCuo = usrAuthorizedCuos.split(",");
    
                if (value_ideCuo != null && value_ideCuo.length > 0)
                    data_ideCuo.tryToSetContent(value_ideCuo);
            }
        }
        if(ds("IDE").de("COD").isEnabled() && value_ideCuo != null)
        {
            // Code and name use the same data_ideCuo, so both lists offer the same offices. The
            // code shows column 0 of UN_CUO_TAB with CUO_CODNAM, and the name shows column 3 with
            // CUO_NAM.
            addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, 
                    ds("IDE").de("COD"),
                    RestrictComboBoxModelMultipleDataFactory.getComponent(data_ideCuo, doc.htModel("UN_CUO_TAB", 0),
                            FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);
            addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, 
                    ds("IDE").de("NAM"),
                    RestrictComboBoxModelMultipleDataFactory.getComponent(data_ideCuo, doc.htModel("UN_CUO_TAB", 3),
                            FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM", null);
        }
        else
        {
            // In the unrestricted fallback, any office in the table can be chosen and the name is
            // bound as a plain text facet.
            addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0),"CUO_CODNAM");
            addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
        }
        // Unlike the identification office, the SAD registration office is not restricted to the
        // user's offices on either branch.
        addFacetHistorize(Fcx_SadCuoCod, ds("SAD").ds("REG").ds("CUO").de("COD"),
                          doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        // Year and number are integer facets, and the serial is a text facet with format UN1.
        addFacetNumeric(Fld_SadYear, ds("SAD").ds("REG").de("YER"), "INT");
        addFacetText(Fld_SadSer, ds("SAD").ds("REG").de("SER"), "UN1");
        addFacetNumeric(Fld_SadNum, ds("SAD").ds("REG").de("NBR"), "INT");
        addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"), "NMU");
        addFacetNumeric(Fld_WtdAmt, ds("AMT").de("WTD"), "NMU");
        addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"), "NMU");
        addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"), "NMU");
    }

    /**
     * VP_DebitingCmpGua initRules method
     */
    public void initRules()
    {
        // our rules

        Fld_HolCod.setEnabled(false);
        // Company, office name, limit and balance fields are display-only. Account code, office
        // code, SAD fields and withdrawn amount are not disabled here.
        Fld_HolName.setEnabled(false);
        Ftx_HolAdd.setEnabled(false);
        Fld_CustOffNam.setEnabled(false);
        Fld_CurAmt.setEnabled(false);
        Fld_PreBal.setEnabled(false);
        Fld_CurBal.setEnabled(false);
    }

    /**
     * VP_DebitingCmpGua lng methods
     * 
     * @param String property
     * @return String lng
     */
    private static String lng(final String property)
    {
        // The English caption is itself the message key in the un.asyacc bundle.
        return IntlObj.createMessage("un.asyacc", property);
    }

    // our fields

    private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();
    /**
     * transient keeps these pooled fields out of Java serialization of the page.
     */
    private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolName = elfFieldPool.getElfField();
    private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
    private transient ElfField Fcx_SadCuoCod = elfFieldPool.getElfField();
    private transient ElfField Fld_SadYear = elfFieldPool.getElfField();
    private transient ElfField Fld_SadSer = elfFieldPool.getElfField();
    private transient ElfField Fld_SadNum = elfFieldPool.getElfField();
    private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
    private transient ElfField Fld_CurAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_WtdAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
    private transient ElfField Fld_CurBal = elfFieldPool.getElfField();
}
