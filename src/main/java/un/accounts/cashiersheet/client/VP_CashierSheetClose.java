/*
 * Builds the close-of-day page, a 920 by 635 layout with a customs office and user header, a
 * currency-note entry row above a notes table, and a means-of-payment entry row above a second
 * table. initVisualControls places the widgets at computed pixel positions. initFacets binds each
 * widget to data: entry fields to the TMP subtree, tables to CLO.NTE and CLO.MOP, and the add
 * buttons to events 1129 and 1131. initRules disables display-only fields and adds table mouse
 * handling only for a started operation, and jumpFocusOn returns focus to the currency field after
 * 1129. Both tables are created lazily, so the layout and the facets get the same instances
 * whichever getter runs first.
 */
package un.accounts.cashiersheet.client;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.util.TableMap;

import un.accounts.cashiersheet.client.rules.MouseAdapterHelperCS;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.kernel.client.FormatDictionary;
import un.kernel.core.KDocument;

/**
 * VP-CshSht Visual Page.
 */
public class VP_CashierSheetClose extends AWVisualTemplate {

  /**
   * Serial Version ID
   */
  private static final long serialVersionUID = 1L;
  /**
   * Spacing in pixels used to derive every section's vertical position. These are mutable statics,
   * so a change affects every page laid out afterwards.
   */
  private static int VERTICAL_BORDER_SPACE = 20;
  private static int PADDING = 20;
  private static int BOTTOM_PADDING = 10;

  /**
   * Each visual field is taken from the inherited elfFieldPool when the page object is
   * constructed.
   */
  private transient ElfField Fld_CshDate = elfFieldPool.getElfField();

  /**************************************************************************
   * Customs Office Field
   */
  private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
  /**
   * Filled from CUO.CNA and disabled in initRules, so the user cannot type into it.
   */
  private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();

  /**************************************************************************
   * User Field
   */
  private transient ElfField Fld_UserName = elfFieldPool.getElfField();
  /**
   * Bound to USR.UNA and USR.NAM in initFacets, and disabled in initRules.
   */
  private transient ElfField Fld_UserFullName = elfFieldPool.getElfField();

  /**************************************************************************
   * Notes Field
   */
  private transient ElfField Fcx_CurCod = elfFieldPool.getElfField();
  /**
   * The note code lookup is narrowed by the currency chosen in Fcx_CurCod whenever a currency
   * model is available.
   */
  private transient ElfField Fcx_NotCode = elfFieldPool.getElfField();
  private transient ElfField Fld_NotDesc = elfFieldPool.getElfField();
  private transient ElfField Fld_CshQty = elfFieldPool.getElfField();

  /**************************************************************************
   * Mop Field
   */
  private transient ElfField Fcx_MopCode = elfFieldPool.getElfField();
  private transient ElfField Fld_MopDesc = elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt = elfFieldPool.getElfField();

  /**************************************************************************
   * Tables
   */
  private transient javax.swing.JTable notTable;
  /**
   * Left null until the first getter call, not created with the other fields.
   */
  private transient javax.swing.JTable mopTable;

  /**************************************************************************
   * Button
   */
  private transient ElfField notAddButton = elfFieldPool.getElfField();
  /**
   * Raises event 1131, the closing means-of-payment add event; notAddButton raises 1129.
   */
  private transient ElfField mopAddButton = elfFieldPool.getElfField();

  /**
   * Constructor of Cashier Sheet Visual Page class.
   * 
   */
  public VP_CashierSheetClose() {
    // Page is 920 by 635, matching the 920-wide title stripe and holding the means-of-payment
    // section, which ends at y=625, plus a bottom padding of 10.
    super("asyacc", 920, 635);

    initVisualControlsI18n();
  } // ***** end constructor

  /**
   * Initialize the main panels of the VP-CshSht.
   * 
   */
  public void initVisualControls() {
    // The stripe spans the full page width and is 25 high, so content starts at y=25.
    this.addTitleStripeAndFlag(0, 0, 920, 25, lng("Close of Day Sheet"));

    //
    // +-Customs Offices--------------------//
    // +-Cash------------------------------//
    // +-Other Mop------------------------//
    int generalTitleLocation = 25;

    // Customs Offices
    this.add(20, generalTitleLocation + PADDING, 150, 20, lng("Customs Office"));
    // With generalTitleLocation 25 and PADDING 20, the label rows sit at y=45 and 85 and the field
    // rows at y=65 and 105.
    this.add(20, generalTitleLocation + PADDING + 40, 160, 20, lng("Username"));
    this.add(200, generalTitleLocation + PADDING + 40, 210, 20, lng("Full name"));

    this.add(20, generalTitleLocation + PADDING + 20, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
    this.add(100, generalTitleLocation + PADDING + 20, 240, 20, Fld_CustOffNam, lng("Customs Office Name"));
    this.add(20, generalTitleLocation + PADDING + 60, 160, 20, Fld_UserName, lng("Username"));
    this.add(200, generalTitleLocation + PADDING + 60, 260, 20, Fld_UserFullName, lng("Username"));

    /**************************************************************************
     * Cash
     */
    int cutTitleLocation = generalTitleLocation + PADDING + 70 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
    // cutTitleLocation is 25+20+70+10+20 = 145, and the border height is 20+200+10 = 230, so the
    // cash box spans y=145 to 375.
    addTitledBorder(10, cutTitleLocation, 905, PADDING + 200 + BOTTOM_PADDING, lng("Currency notes (Cash)"));
    
    this.add(20, cutTitleLocation + PADDING, 100, 20, lng("Currency"));
    this.add(100, cutTitleLocation + PADDING, 100, 20, lng("Notes"));
    this.add(430, cutTitleLocation + PADDING, 130, 20, lng("Quantity"));
    
    this.add(20, cutTitleLocation + PADDING + 20, 50, 20, Fcx_CurCod, lng("Currency"));
    this.add(100, cutTitleLocation + PADDING + 20, 50, 20, Fcx_NotCode, lng("Currency note"));
    this.add(170, cutTitleLocation + PADDING + 20, 240, 20, Fld_NotDesc, lng("Currency note description"));
    this.add(430, cutTitleLocation + PADDING + 20, 100, 20, Fld_CshQty, lng("Quantity"));
    // At +15 and 30 high, the button spans +15 to +45, which centers it on the 20-high field row
    // at +20.
    this.add(550, cutTitleLocation + PADDING + 15, 30, 30, notAddButton, lng("Add currency note"));

    // The getter creates the table if needed, and initFacets later binds this same instance.
    JScrollPane jp = new JScrollPane(getNotTable());
    // to make the scrollpane transparent
    jp.setOpaque(false);
    // Both the pane and its viewport must be non-opaque; otherwise the viewport still paints its
    // own background over the page.
    jp.getViewport().setOpaque(false);
    
    // The table starts at +50 and is 150 high, so it ends at +200, inside the 230-high border.
    this.add(20, cutTitleLocation + PADDING + 50, 850, 150, jp);

    /**************************************************************************
     * Mop
     */
    int mopTitleLocation = cutTitleLocation + PADDING + 200 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;

    // mopTitleLocation is 145+20+200+10+20 = 395. This border spans y=395 to 625, and
    // BOTTOM_PADDING brings the total to the 635 page height.
    addTitledBorder(10, mopTitleLocation, 905, PADDING + 200 + BOTTOM_PADDING, lng("Other Means of Payment"));

    this.add(20, mopTitleLocation + PADDING, 120, 20, lng("Means of Payment"));
    this.add(170, mopTitleLocation + PADDING, 80, 20, lng("Description"));
    this.add(670, mopTitleLocation + PADDING, 90, 20, lng("Total Amount"));

    this.add(20, mopTitleLocation + PADDING + 20, 50, 20, Fcx_MopCode, "Means of Payment");
    this.add(170, mopTitleLocation + PADDING + 20, 450, 20, Fld_MopDesc, lng("Means of Payment description"));
    this.add(670, mopTitleLocation + PADDING + 20, 100, 20, Fld_MopAmt, lng("Total Amount"));
    this.add(790, mopTitleLocation + PADDING + 15, 30, 30, mopAddButton, lng("Add means of payment total"));

    JScrollPane jpMop = new JScrollPane(getMopTable());
    // to make the scrollpane transparent
    jpMop.setOpaque(false);
    jpMop.getViewport().setOpaque(false);
    
    // Same placement as the notes table: from +50 to +200 inside its border.
    this.add(20, mopTitleLocation + PADDING + 50, 850, 150, jpMop);
  } // ***** end initVisualControls

  /**
   * Initialize all field facets.
   * 
   */
  public void initFacets() {
    // The cast gives access to htModel and the document's USR_CUOS, CUO and USR data. TMP, CLO and
    // DAT are read through the page's own ds and de.
    KDocument doc = (KDocument) super.getDocument();
    String[] value = null;

    /******************************************************************************
     * Customs offices Lookup
     *******************************************************************************/

    Data data = new Data();
    // USR_CUOS holds a comma-separated list of office codes: "A01,B02" gives value {"A01","B02"}.
    // A blank value leaves value null, which selects the unrestricted lookup below.
    String usrAuthorizedCuos = doc.de("USR_CUOS").getString("").trim();
    if (!"".equals(usrAuthorizedCuos)) {
      value = usrAuthorizedCuos.split(",");

      // A string made only of commas splits into an empty array. Content is then not set, but
      // value is non-null, so the restricted branch still runs.
      if (value != null && value.length > 0)
        data.tryToSetContent(value);
    }

    // In the restricted branch, code and name share one TableMap built from the allowed codes.
    // Otherwise the code field uses the full table and the name is plain X35 text.
    if (value != null) {
      TableMap map = RestrictComboBoxModelMultipleDataFactory.getComponent(
          data, doc.htModel ("UN_CUO_TAB", 0), FormatDictionary.getInstance().getLookupFormat(
              "CUO_CODNAM"), "CUO_COD" );
      addFacetHistorizeRestrictedMultipleData(
          Fcx_CustOffCod, doc.ds( "CUO").de("COD"), map, "CUO_CODNAM", null);
      addFacetHistorizeRestrictedMultipleData(
          Fld_CustOffNam, doc.ds( "CUO").de("CNA"), map, "CUO_NAM", null);
    } else {
      addFacetHistorize( Fcx_CustOffCod, doc.ds( "CUO").de("COD"),
          doc.htModel ("UN_CUO_TAB", 0), "CUO_CODNAM");
      addFacetText(Fld_CustOffNam, doc.ds("CUO").de("CNA"), "X35");
    }
    DateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date wrkDate = new Date();
    dFormat.format(wrkDate);
    // DAT is set to the current time each time facets are initialised, and Fld_CshDate then shows
    // it.
    de("DAT").tryToSetContent(wrkDate);
    
    
    addFacetDate(Fld_CshDate, this.de("DAT"), "Date");

    /******************************************************************************
     * User
     * name
     *******************************************************************************/
    addFacetText(Fld_UserName, doc.ds("USR").de("UNA"), "X35");
    addFacetText(Fld_UserFullName, doc.ds("USR").de("NAM"), "X35");

    /******************************************************************************
     * Notes
     *******************************************************************************/

    // notes
    addFacetHistorize(Fcx_CurCod, ds("TMP").ds("NTE").ds("CUR").de("CCD"), doc.htModel ("UN_CUR_TAB", 0), "CUR_CODNAM");
    // The presence of a UN_CUR_TAB model decides the branch. The restricted lookup uses UN_CUR_NOT
    // with index 1 and TMP.NTE.CUR.CCD as its restricting field, while the fallback lists every
    // note from index 0.
    if (DHMMapManager.getModel(doc,"UN_CUR_TAB") != null) {
      addFacetHistorizeRestricted(
          Fcx_NotCode, ds("TMP").ds("NTE").ds("NTE" ).de("CNO"), DHMMapManager.getModel(doc,"UN_CUR_NOT", 1),
    "CUR_COD 50; CUR_NOT * 50; CUR_DSC 250", ds("TMP").ds("NTE").ds("CUR" ).de("CCD"));
    } else {
      addFacetHistorize(Fcx_NotCode, ds("TMP").ds("NTE").ds("NTE" ).de("CNO"),
          doc.htModel ("UN_CUR_NOT", 0), "CUR_NOT [UN3] * 75; CUR_DSC 250");
    }
    addFacetText(Fld_NotDesc, ds("TMP").ds("NTE").ds("NTE").de("NDS"), "X35");
    // ADJRAT is also the format of table column 3, so entered and listed quantities display alike.
    addFacetNumeric(Fld_CshQty, ds("TMP").ds("NTE").ds("NTE").de("QTY"), "ADJRAT");

    // Event 1129 is the closing-notes add event, on which the document runs its currency check,
    // table rule and focus reset.
    addFacetButton(notAddButton, "New", 1129);

    // Columns line up index by index with dataNames, facets, colsWidth and colsAling. Changing one
    // list means changing all five.
    String[] columnNames = new String[5];
    columnNames[0] = lng("Currency");
    columnNames[1] = lng("Note");
    columnNames[2] = lng("Description");
    columnNames[3] = lng("Quantity");
    columnNames[4] = lng("Total");

    // jptableObjectTie
    String[] dataNames = null;
    VisualFacet<?>[] facets = null;
    int[] colsWidth = null;
    int[] colsAling = null;
    
    // Keys are column indexes, so 3 is the quantity column and 4 the amount column.
    Map<Integer, String> numericFormats = new HashMap<Integer, String>();
    
    dataNames = new String[] { "CUR.CCD", "NTE.CNO", "NTE.NDS", "NTE.QTY", "NTE.AMT",};
    
    facets = new VisualFacet[] { 
        new VisualFacetJTextField(ds("CLO").ds("NTE"), new javax.swing.JTextField()),
        new VisualFacetJTextField(ds("CLO").ds("NTE"), new javax.swing.JTextField()), 
        new VisualFacetJTextField(ds("CLO").ds("NTE"), new javax.swing.JTextField()),
        new VisualFacetJInteger(ds("CLO").ds("NTE"), new javax.swing.JTextField()), 
        new VisualFacetBigDecimal(ds("CLO").ds("NTE"), new javax.swing.JTextField()), };

    // applico il format numrico alla quantita'
    numericFormats.put(3, "ADJRAT");
    // applico il format numrico all'importo
    numericFormats.put(4, "NMU");

    colsWidth = new int[] { 60, 60, 200, 80, 80 };
    colsAling = new int[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT, };

    // The table facet wraps CLO.NTE as field "NTE", the same table that events 1129 and 1130 add
    // rows to and remove rows from.
    this.addVisualFacet(new VisualFacetJTableSDSImpl((Data) new DataField("NTE", ds("CLO").ds("NTE")), getNotTable(), columnNames, dataNames,facets, false, false, numericFormats,(Map) null, (Map) null, (Map) null));
    ((KTable)getNotTable()).customizeTable(colsWidth, colsAling);
    

    
    
    /******************************************************************************
     * Mop
     *******************************************************************************/

    // Closing
    
    addFacetHistorize(Fcx_MopCode, ds("TMP").ds("MOP").de("COD"), doc.htModel ("UN_MOP_TAB", 0), "MOP_CODNAM");
    addFacetText(Fld_MopDesc, ds("TMP").ds("MOP").de("DSC"), "AN27");
    addFacetNumeric(Fld_MopAmt, ds("TMP").ds("MOP").de("AMT"), "NMU");

    addFacetButton(mopAddButton, "New", 1131);

    columnNames = new String[3];
    columnNames[0] = lng("Code");
    columnNames[1] = lng("Description");
    columnNames[2] = lng("Amount");

    // jptableObjectTie
    dataNames = new String[] { "COD", "DSC", "AMT", };
    facets = new VisualFacet[] { 
        new VisualFacetJTextField(ds("CLO").ds("MOP"), new javax.swing.JTextField()),
        new VisualFacetJTextField(ds("CLO").ds("MOP"), new javax.swing.JTextField()), 
        new VisualFacetBigDecimal(ds("CLO").ds("MOP"), new javax.swing.JTextField()), };

        /*
         * Applico il format numerico all'importo
         */
        
        numericFormats = new HashMap<Integer, String>();
        // Index 2 is the amount column. A fresh map is created so the note formats are not carried
        // over.
        numericFormats.put(2, "NMU");

        // Bound to CLO.MOP, the table that events 1131 and 1132 work on.
        this.addVisualFacet(new VisualFacetJTableSDSImpl((Data) new DataField("MOP", ds("CLO").ds("MOP")), getMopTable() , columnNames, dataNames, facets, false, false, numericFormats, (Map) null, (Map) null, (Map) null));

        ((KTable) getMopTable()).customizeTable(new int[] { 40, 450, 100 }, new int[] { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT });
      } // ***** end initFacets

      /*
       * Disables display-only fields and, when an operation is started,
       * attaches the mouse handler to both tables.
       */
      public void initRules() {
        Fld_UserName.setEnabled(false);
        Fld_UserFullName.setEnabled(false);
        Fld_CustOffNam.setEnabled(false);
        Fld_NotDesc.setEnabled(false);
        
        AbstractOperation startedOperation = getDocument().getStartedOperation();
        // Without a started operation, neither table gets a mouse listener. When one is started, a
        // single helper instance serves both tables.
        if( startedOperation != null )
        {
          MouseAdapterHelperCS mouseAdapterHelper = new MouseAdapterHelperCS(this);
          getNotTable().addMouseListener(mouseAdapterHelper);
          getMopTable().addMouseListener(mouseAdapterHelper);
        }
      }

      /**
       * jumpFocusOn
       */
      public void jumpFocusOn(int id) {
        // Only 1129 moves focus, back to the currency field for the next note. Any other id,
        // including 1131, leaves focus where it is.
        switch (id) {
        case 1129:
          elfFocusRequest(Fcx_CurCod);
          break;
        default:
          break;
        } //***** end switch
      } // ***** end jumpFocusOn

      /**
       * Created on first call and reused afterwards, so the layout and facet code share one
       * instance.
       */
      public javax.swing.JTable getNotTable() {
        if (notTable == null) {
          notTable = new KTable(getDefaultJLabelFont(), 20, false);
        }
        return notTable;
      }

      public javax.swing.JTable getMopTable() {
        if (mopTable == null) {
          mopTable = new KTable(getDefaultJLabelFont(), 20, false);
        }
        return mopTable;
      }

      /**
       * Looks up the text in the un.asyacc message bundle; it is private here, unlike the public
       * helpers on the form classes.
       */
      private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
      } // ***** end lng()

    } // ***** end VP-CshSht
