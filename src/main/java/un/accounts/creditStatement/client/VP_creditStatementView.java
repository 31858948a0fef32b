/*
 * Reuses the parent credit statement screen's layout, field bindings, tax table and rules, and
 * replaces only the declaration table setup. The replacement adds a Status column, bound to STA,
 * between Assessment reference and Model, giving six columns instead of five. The parent's
 * initFacets calls initMainTableFacets, so Java dispatch runs this class's version in place of the
 * parent's. Because the parent's width and alignment arrays are private, this class declares its
 * own six-entry arrays, and its override passes those to customizeTable.
 */
package un.accounts.creditStatement.client;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.sharedUtils.ServerDate;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.kernel.core.client.format.BigDecimalFormat;

public class VP_creditStatementView extends VP_creditStatementGenerate implements C_creditStatement {
    private static final long serialVersionUID = 1L;
    /**
     * Six alignment codes, matching the six columns; only Amount differs.
     */
    private int[] table_align = {0, 0, 0, 0, 0, 4};
    /**
     * Column widths with a 100-pixel Status column inserted at index 3; the total grows from 910
     * to 1010.
     */
    private transient int[] table_columns = {70, 290, 300, 100, 55, 195};

    @Override
    public void initVisualPage() {
        // Only delegates; the page setup is the parent's.
        super.initVisualPage();
    }

    @Override
    public void initVisualControls() {
        super.initVisualControls();
    }

    /**
     * Rebuilds the whole declaration table binding instead of extending the parent's, because the
     * parent's method fixes its column arrays to five entries.
     */
    @Override
    public void initMainTableFacets() {

        final D_creditStatement doc = (D_creditStatement) getDocument();
        SubDataSet decl = (SubDataSet) doc.ds("SAD");
        DataField d = new DataField("SAD", ds("SAD"));

        // ---------------------------
        // VisualFacetJTableSDSImpl
        // ---------------------------
        table.setAutoscrolls(true);
        String[] columnNames = { lng("Office"),
                                 lng("Declarant Ref."),
                                 lng("Assessment reference"),
                                 lng("Status"),
                                 lng("Model"),
                                 lng("Amount")
        };
        Object[] dataNames = { "IDE.CUO.COD",
                               "DEC.REF",
                               "ASS",
                               "STA",
                               "MOD",
                               "AMT"
        };

        // Same pattern rewrite as the parent: "@#,,##0..00" becomes "###0.00" before
        // BigDecimalFormat is built.
        String pattern = Document.getClientProperty("AW.CurrencyFormat");
        if (pattern == null) { pattern = "@#,,##0..00"; } // par default format
        char[] inputArray = pattern.toCharArray();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < inputArray.length; i++) {
            if ((inputArray[i] == '.') && (inputArray[i + 1] == '.')) {
                buffer.append(inputArray[i + 1]);
                i++;
            } else if ((inputArray[i] != ',') && (inputArray[i] != '@')) { buffer.append(inputArray[i]); }
        }
        BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, null);
        // Six facets, one per column; the BigDecimal facet is last because Amount moved to index
        // 5.
        VisualFacet[] visualFacet = { new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetJTextField(decl, new JTextField()),
                                      new VisualFacetBigDecimal(decl, new JTextField(), formatter)
        };
        Map<Integer, String> numericFormats = new HashMap<Integer, String>();
        // Amount is at index 5 here, one more than in the parent, because Status was inserted
        // before it.
        numericFormats.put(5, "NMU");

        // Concatenation keys stay 1 and 2, since the Status column is inserted after the reference
        // and assessment columns.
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
        // Uses this class's six-entry arrays; the parent's five-entry arrays would not match the
        // six columns.
        table.customizeTable(table_columns, table_align);
    }

    /**
     * A separate copy is needed because the parent's lng is private; it resolves against the same
     * un.asyacc bundle.
     */
    private static String lng(String property) { return IntlObj.createMessage("un.asyacc", property); }
}
