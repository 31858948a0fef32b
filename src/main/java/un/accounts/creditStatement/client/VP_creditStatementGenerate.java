/*
 * Builds the credit statement screen: a fixed-size form of account, customs office, reference,
 * date and amount fields, plus two tables, one listing declarations and one listing amounts by
 * tax. initVisualControls places labels, fields and the two scroll-paned tables. initFacets then
 * binds each field to an element of the D_creditStatement document and hands the two tables to
 * initMainTableFacets and initTaxTableFacets. Those two methods use the table fields directly, so
 * getTable and getTableTax must already have run. The customs office fields become restricted
 * multi-value combos only when a server event returns a non-empty list of authorized offices, and
 * initRules disables four fields.
 */
package un.accounts.creditStatement.client;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.sharedUtils.ServerDate;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

public class VP_creditStatementGenerate extends AWVisualTemplate implements C_creditStatement {

    private static final long serialVersionUID = 1L;

    // Elf Fields
    private transient ElfField Lbl_1 = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Information (label)
    private transient ElfField Fld_CreCod = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Account Reference
    private transient ElfField Fld_HolCod = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Account Holder Code
    private transient ElfField Fld_HolName = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Holder Name
    private transient ElfField Fld_IssuedOn = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Issued On
    private transient ElfField Fld_PaymentDueOn = VP_creditStatementGenerate.elfFieldPool.getElfField(); // PaymentDueOn
    private transient ElfField Ftx_HolAdd = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Holder Address
    private transient ElfField Fcx_CustOffCod = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Customs Office Code
    private transient ElfField Fld_CustOffNam = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Customs Office Name
    private transient ElfField Fld_UserRefDat = VP_creditStatementGenerate.elfFieldPool.getElfField(); // User Ref. Date
    private transient ElfField Fld_UserRef = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Reference Number
    private transient ElfField Fld_AmtPaid = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Amount Collected
    private transient ElfField Fld_TotalDec = VP_creditStatementGenerate.elfFieldPool.getElfField(); // Total amount for declarations
    /**
     * Begin and end of the date interval; initFacets binds them to the BEG and END elements under
     * the document's SEA.DAT sub dataset, not to the statement's own dates.
     */
    private transient ElfField Fld_BegDat = VP_creditStatementGenerate.elfFieldPool.getElfField();
    private transient ElfField Fld_EndDat = VP_creditStatementGenerate.elfFieldPool.getElfField();

    // Table
    public transient KTable table;
    private transient KTable tableTax;


    private transient JScrollPane sp;
    private transient JScrollPane spTax;

    /**
     * Pixel widths of the five declaration columns, in the order Office, Declarant Ref.,
     * Assessment Reference, Model, Amount; together they are 910 wide.
     */
    private transient int[] table_columns = {70, 290, 300, 55, 195};
    /**
     * Pixel widths of the three tax table columns: Tax Code, Tax Name, Amount.
     */
    private transient int[] table_columnsTax = {250, 250, 375};

    /**
     * Alignment codes passed to customizeTable, one per declaration column; only the last (Amount)
     * column uses a different code from the text columns.
     */
    private int[] table_align = {0, 0, 0, 0, 4};
    private int[] table_alignTax = {0, 0, 4};

    /**
     * Constructor
     */
    public VP_creditStatementGenerate() {
        // The 920 by 950 size matches the layout below: the title stripe is 920 wide, and the
        // Amount by tax border ends at 760 + 190 = 950.
        super("asyacc", 920, 950);
        initVisualControlsI18n();
    }

    /**
     * Initialize the visual Controls.
     */
    public void initVisualControls() {
        // Creates both tables before anything else, because initMainTableFacets and
        // initTaxTableFacets dereference the table and tableTax fields without calling these
        // getters.
        getTable();
        getTableTax();

        addTitleStripeAndFlag(0, 0, 920, 25, lng("Credit Statement"));

        // account data
        addTitledBorder(470, 55, 445, 205, ""); // -----------------------------------

        add(20, 80, 150, 20, lng("Account Reference"));
        add(240, 80, 150, 20, lng("Account Holder"));
        add(20, 130, 150, 20, lng("Name and Address"));
        add(480, 80, 150, 20, lng("Customs Office"));
        add(480, 130, 150, 20, lng("Reference Number"));
        add(550, 230, 150, 20, lng("Amount Collected:"));

        // main type of date interval
        addTitledBorder(10, 290, 390, 80, lng("Date Interval")); // -----------------------------------

        add(20, 320, 100, 20, lng("From"));
        add(240, 320, 100, 20, lng("To"));

        // statement dates
        addTitledBorder(470, 290, 445, 80, lng("Statement dates")); // -----------------------------------
        add(480, 320, 150, 20, lng("Issued On"));
        add(640, 320, 150, 20, lng("Payment Due On"));

        // declaration table
        // -----------------------------------
        addTitledBorder(10, 400, 905, 320, lng("Declarations"));
        // --------------------
        add(460, 730, 225, 20, lng("Total Amount for Declarations:"));
        // -----------------------------------
        addTitledBorder(10, 760, 905, 190, lng("Amount by tax"));

        // field column
        add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
        add(480, 150, 60, 20, Fld_UserRefDat, lng("Reference Date"));
        add(560, 150, 160, 20, Fld_UserRef, lng("Reference Number"));
        add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Collected"));
        // account data
        add(20, 100, 155, 20, Fld_CreCod, lng("Account Reference"));
        add(240, 100, 155, 20, Fld_HolCod, lng("Account Holder Code"));
        add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
        add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));
        // main type of date interval
        add(20, 340, 100, 20, Fld_BegDat, lng("Begin Date"));
        add(240, 340, 100, 20, Fld_EndDat, lng("End Date"));
        // statement dates
        add(480, 340, 100, 20, Fld_IssuedOn, lng("Issued On"));
        add(640, 340, 100, 20, Fld_PaymentDueOn, lng("Payment Due On"));

        // ------------------------------------
        add(740, 730, 160, 20, Fld_TotalDec, lng("Total Amount for Declarations"));
    }

    /**
     * Returns the content table.
     *
     * @return the JTable companent
     */
    public JTable getTable() {
        // Lazy creation: a repeated call returns the same table and does not add a second scroll
        // pane to the page.
        if (table == null) {
            table = new KTable(getDefaultJLabelFont(), 20, true);
            table.setRowHeight(15);
            table.setFocusable(false);
            sp = new JScrollPane(table);
            // Places the scroll pane inside the Declarations border drawn at (10, 400, 905, 320),
            // leaving room below it for the total at y 730.
            add(20, 430, 880, 280, sp);

        }
        return table;
    }

    public JTable getTableTax() {

        if (tableTax == null) {
            // Built the same way as the declaration table, but placed inside the Amount by tax
            // border at (10, 760, 905, 190).
            tableTax = new KTable(getDefaultJLabelFont(), 20, true);
            tableTax.setRowHeight(15);
            tableTax.setFocusable(false);

            spTax = new JScrollPane(tableTax);
            add(20, 790, 880, 150, spTax);

        }
        return tableTax;
    }

    public void initFacets() {
        // Main facets definition

        final D_creditStatement doc = (D_creditStatement) getDocument();

        // Binds the information label to the NB1 element of the LBL sub dataset.
        addFacetLabel(Lbl_1, ds("LBL").de("NB1")); // Information (label)
        addFacetText(Fld_CreCod, ds("CRE").de("COD"), "AccHolCod"); // Account Reference
        addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17", "history8a"); // Account Holder Code
        addFacetText(Fld_HolName, ds("CRE").de("NAM"), "AN35"); // Holder Name
        addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"), "X110*3*35"); // Holder Address

        // value stays null unless the server returns a non-empty list of authorized customs
        // offices; the branch after this block relies on that null to choose the plain facets.
        String[] value = null;
        Data data = new Data();

        // before to use RestrictComboBoxModelMultipleDataFactory, we must have a customs office

        if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
            // Sends middle event 3054 with an empty DataSet and reads the user's authorized
            // customs offices from the result.
            TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
            DataSet result = te.getResult();

            if (result != null) {
                // getString("") supplies an empty default, and trim removes surrounding blanks
                // before the empty check.
                String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();

                if (!usrAuthorizedCuos.equals("")) {
                    // The list is comma-separated; for example "A,B" gives the two entries {"A",
                    // "B"}.
                    value = usrAuthorizedCuos.split(",");
                }

                if ((value != null) && (value.length > 0)) {
                    // data carries the authorized office list that the restricted combo models
                    // below are built from.
                    data.tryToSetContent(value);
                }
            }
        }

        // Customs Office Code or Customs Office name
        if (ds("IDE").de("COD").isEnabled() && value != null) {
            addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
                RestrictComboBoxModelMultipleDataFactory.getComponent(data,
                    doc.htModel("UN_CUO_TAB", 0),
                    FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),
                    "CUO_COD"), "CUO_CODNAM", null); // Customs Office Code
            // Uses the same restriction data as the code combo, but column 3 of the UN_CUO_TAB
            // model and the CUO_NAM format, so it lists office names.
            addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
                RestrictComboBoxModelMultipleDataFactory.getComponent(data,
                    doc.htModel("UN_CUO_TAB", 3),
                    FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),
                    "CUO_NAM"), "CUO_NAM", null); // Customs Office Name
        } else {
            addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM"); // Customs Office Code
            addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35"); // Customs Office Name
        }

        addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU"); // Amount Collected
        // YEA and REF are read from the root data set through de(), not from the CRE or IDE sub
        // datasets like the fields above.
        addFacetText(Fld_UserRefDat, de("YEA"), "N4"); // User Ref. Date
        addFacetText(Fld_UserRef, de("REF"), "UN17"); // Reference Number
        addFacetDate(Fld_BegDat, doc.ds("SEA").ds("DAT").de("BEG"), "Date");
        addFacetDate(Fld_EndDat, doc.ds("SEA").ds("DAT").de("END"), "Date");
        addFacetNumeric(Fld_TotalDec, ds("AMT").de("SAD"), "NMU");
        // Issued On and Payment Due On are bound to the document's ISS and PAY elements.
        addFacetDate(Fld_IssuedOn, doc.de("ISS"), "Date");
        addFacetDate(Fld_PaymentDueOn, doc.de("PAY"), "Date");

        // Sub Facets defintion
        initMainTableFacets();
        initTaxTableFacets();
    }

    public void initMainTableFacets() { // declaration table

        final D_creditStatement doc = (D_creditStatement) getDocument();
        // Rows come from the SAD sub dataset; each column facet below reads its cell from it.
        SubDataSet decl = (SubDataSet) doc.ds("SAD");
        DataField d = new DataField("SAD", ds("SAD"));

        // ---------------------------
        // VisualFacetJTableSDSImpl
        // ---------------------------
        table.setAutoscrolls(true);
        String[] columnNames = { lng("Office"),
                                 lng("Declarant Ref."),
                                 lng("Assessment Reference"),
                                 lng("Model"),
                                 lng("Amount")
        };
        Object[] dataNames = { "IDE.CUO.COD",
                               "DEC.REF",
                               "ASS", "MOD",
                               "AMT"
        };

        // The currency pattern comes from the AW.CurrencyFormat client property and falls back to
        // the default below when the property is unset.
        String pattern = Document.getClientProperty("AW.CurrencyFormat");

        if (pattern == null) {
            pattern = "@#,,##0..00";
        } // par default format

        // Rewrites the pattern for BigDecimalFormat: each '@' and ',' is dropped, a ".." pair
        // becomes one '.', and a single '.' is kept. For example, "@#,,##0..00" gives "###0.00".
        char[] inputArray = pattern.toCharArray();

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < inputArray.length; i++) {

            if ((inputArray[i] == '.') && (inputArray[i + 1] == '.')) {
                buffer.append(inputArray[i + 1]);
                i++;
            } else if ((inputArray[i] != ',') && (inputArray[i] != '@')) {
                buffer.append(inputArray[i]);
            }
        }

        BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, null);

        // One facet per column, in dataNames order; only the Amount column uses a BigDecimal
        // facet, and that facet formats with the rewritten pattern.
        VisualFacet[] visualFacet = { new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetBigDecimal(decl, new JTextField(), formatter)
        };

        // Keys are zero-based column indexes: 4 is Amount, shown with the NMU format also used by
        // the amount fields.
        Map<Integer, String> numericFormats = new HashMap<Integer, String>();
        numericFormats.put(4, "NMU");

        // Column 1 shows DEC.YEA joined with DEC.REF, and column 2 shows ASS.SER, ASS.NBR and
        // ASS.DAT together. This is why dataNames lists the parent keys DEC.REF and ASS for those
        // columns.
        Map<Integer, List<String>> concatenations = new HashMap<Integer, List<String>>();

        List<String> fieldsToConcatenate = new ArrayList<String>();
        List<String> fieldsToConcatenate2 = new ArrayList<String>();

        fieldsToConcatenate2.add("DEC.YEA"); // year + reference
        fieldsToConcatenate2.add("DEC.REF");
        concatenations.put(1, fieldsToConcatenate2);
        fieldsToConcatenate.add("ASS.SER");
        fieldsToConcatenate.add("ASS.NBR");
        fieldsToConcatenate.add("ASS.DAT");
        concatenations.put(2, fieldsToConcatenate);

        addVisualFacet(new VisualFacetJTableSDSImpl(d, table, columnNames, dataNames, visualFacet,
                                                    false, false, numericFormats, null, null, concatenations));
        // Applies the five widths and alignments, which must match the five columns in count and
        // order.
        table.customizeTable(table_columns, table_align);
    }

    public void initTaxTableFacets() {

        final D_creditStatement doc = (D_creditStatement) getDocument();
        // Rows come from the TAX sub dataset, one per tax code.
        SubDataSet decl = (SubDataSet) doc.ds("TAX");
        DataField d = new DataField("TAX", ds("TAX"));
        tableTax.setAutoscrolls(true);
        String[] columnNames = { lng("Tax Code"),
                                 lng("Tax Name"),
                                 lng("Amount")
        };
        Object[] dataNames = { "COD",
                               "NAM",
                               "AMT"
        };

        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, null);

        // Unlike the declaration table, the Amount facet here gets no formatter built from the
        // currency pattern; its display relies on the NMU entry at column 2.
        VisualFacet[] visualFacet = { new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetBigDecimal(decl, new JTextField())
        };

        Map<Integer, String> numericFormats = new HashMap<Integer, String>();
        numericFormats.put(2, "NMU");
        addVisualFacet(new VisualFacetJTableSDSImpl(d, tableTax, columnNames, dataNames, visualFacet,
                                                    false, false, numericFormats, null, null, null));

        // Three widths and alignments, matching the three tax columns.
        tableTax.customizeTable(table_columnsTax, table_alignTax);
    }

    /**
     * Disables the fields the user may not edit.
     */
    public void initRules() {

        // Disables the begin date, both statement dates and the reference number; the end date and
        // other fields keep their default state.
        Fld_BegDat.setEnabled(false);
        Fld_IssuedOn.setEnabled(false);
        Fld_PaymentDueOn.setEnabled(false);
        Fld_UserRef.setEnabled(false);
    }

    /**
     * Resolves a display text from the un.asyacc message bundle, using the English text as the
     * key.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
