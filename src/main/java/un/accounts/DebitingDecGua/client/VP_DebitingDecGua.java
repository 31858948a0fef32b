/*
 * Lays out and binds the debiting declarant guarantee account page. initVisualControls places
 * labels and fields at absolute pixel positions. initFacets binds each field to a document element
 * with a format. initRules disables every field except the guarantee code, customs office code and
 * withdrawn amount. The customs office code and name combos are restricted to the offices listed
 * by a server reply when IDE.COD is enabled and that reply names any offices; otherwise they use
 * the full office table.
 */
package un.accounts.DebitingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.accounts.DebitingDecGua.D_DebitingDecGua;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_DebitingDecGua extends AWVisualTemplate implements C_DebitingDecGua {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field is drawn from the template's pool when the page is built and is marked transient,
	 * so it is not serialized with the page.
	 */
	private transient ElfField Fld_GuaCod        = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod        = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName       = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd        = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod    = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam    = elfFieldPool.getElfField();
	private transient ElfField Fld_CurAmt        = elfFieldPool.getElfField();
	private transient ElfField Fld_WtdAmt        = elfFieldPool.getElfField();
	private transient ElfField Fld_PreBal        = elfFieldPool.getElfField();
	private transient ElfField Fld_CurBal        = elfFieldPool.getElfField();
	
	public VP_DebitingDecGua() {
		// The 920 by 370 page size matches the layout: the title stripe spans width 920 and the
		// balance border ends at y 290 + 80 = 370.
		super( "asyacc", 920, 370 );
		initVisualControlsI18n();
	}
	
	public void initVisualControls() {
		addTitleStripeAndFlag( 0, 0, 920, 25, lng( "Debiting Declarant Guarantee Account" ) );

		// The untitled border frames the right column from x 470 to 915 and y 55 to 260, enclosing
		// the customs office and amount controls.
		addTitledBorder( 470, 55, 445, 205, "" );
		
		// LABELS
		add( 20, 80, 150, 20, lng( "Account Reference" ) );
		add( 240, 80, 150, 20, lng( "Declarant" ) );
		add( 20, 130, 150, 20, lng( "Name and Address" ) );
		add( 480, 80, 150, 20, lng( "Customs Office" ) );
		add( 480, 130, 240, 20, lng( "Maximum Authorised Guarantee" ) );
		add( 480, 180, 150, 20, lng( "Withdrawn Amount" ) );
		
		addTitledBorder( 10, 290, 905, 80, lng( "Account Balance" ) );
		add( 20, 320, 150, 20, lng( "Previous Balance" ) );
		add( 480, 320, 150, 20, lng( "Current Balance" ) );
		
		// FIELDS
		add( 20, 100, 155, 20, Fld_GuaCod, lng( "Guarantee Account Code" ) );
		add( 240, 100, 155, 20, Fld_HolCod, lng( "Declarant Code" ) );
		add( 20, 150, 375, 20, Fld_HolName, lng( "Declarant Name" ) );
		// The address memo is 75 pixels tall, running from y 170 to 245 inside the left block.
		add( 20, 170, 375, 75, Ftx_HolAdd, lng( "Declarant Address" ) );
		// The code box is 60 pixels wide, with the office name beside it from x 560.
		add( 480, 100, 60, 20, Fcx_CustOffCod, lng( "Customs Office Code" ) );
		add( 560, 100, 340, 20, Fld_CustOffNam, lng( "Customs Office Name" ) );
		add( 480, 150, 200, 20, Fld_CurAmt, lng( "Current Guarantee Amount" ) );
		add( 480, 200, 200, 20, Fld_WtdAmt, lng( "Withdrawn Amount" ) );
		add( 20, 340, 200, 20, Fld_PreBal, lng( "Previous Balance" ) );
		add( 480, 340, 200, 20, Fld_CurBal, lng( "Current Balance" ) );
	}
	
	public void initFacets() {
		D_DebitingDecGua doc = (D_DebitingDecGua) getDocument();
		addFacetText( Fld_GuaCod, ds( "GUA" ).de( "COD" ), "AccHolCod" );
		addFacetTextHistory( Fld_HolCod, ds( "GUA" ).de( "HOL" ), "UX17", "history8a" );
		addFacetText( Fld_HolName, ds( "GUA" ).de( "NAM" ), "AN35" );
		addFacetMemo( Ftx_HolAdd, ds( "GUA" ).de( "ADD" ), "X110*3*35" );
		
		// value stays null unless the server returns a non-empty office list, and null selects the
		// unrestricted bindings below.
		String[] value = null;
		Data data = new Data();
		// The request is sent only when IDE.COD is editable and the document has a transaction,
		// using an empty DataSet as input.
		if ( ds( "IDE" ).de( "COD" ).isEnabled() && doc.getTransaction() != null ) {
		    TransactionEvent te = getDocument().applyMiddleEvent( 3054, new DataSet() );
		    DataSet result = te.getResult();
		    if ( result != null ) {
		        String usrAuthorizedCuos = result.de( "User authorized customs offices" ).getString( "" ).trim();
		        // The list is split on commas without trimming each entry, so "A,B" gives
		        // ["A","B"] but "A, B" gives "A" and " B".
		        if ( !usrAuthorizedCuos.equals( "" ) ) value = usrAuthorizedCuos.split( "," );
		        if ( value != null && value.length > 0 ) data.tryToSetContent( value );
		    }
		}
		// Both combos share the same data, drawing the code from column 0 of UN_CUO_TAB with the
		// CUO_CODNAM lookup and the name from column 3 with CUO_NAM.
		if ( ds( "IDE" ).de( "COD" ).isEnabled() && value != null ) {
       addFacetHistorizeRestrictedMultipleData( Fcx_CustOffCod, ds( "IDE" ).de( "COD" ),
		         RestrictComboBoxModelMultipleDataFactory.getComponent( data,
		             doc.htModel( "UN_CUO_TAB", 0 ), FormatDictionary.getInstance().getLookupFormat( "CUO_CODNAM" ), "CUO_COD" ),
                "CUO_CODNAM", null );
        addFacetHistorizeRestrictedMultipleData( Fld_CustOffNam, ds( "IDE" ).de( "NAM" ),
		         RestrictComboBoxModelMultipleDataFactory.getComponent( data,
		             doc.htModel( "UN_CUO_TAB", 3 ), FormatDictionary.getInstance().getLookupFormat( "CUO_NAM" ), "CUO_NAM" ),
                "CUO_NAM", null );
		} else {
			// Fallback binds the code combo to the whole office table and the name to a plain text
			// facet.
			addFacetHistorize( Fcx_CustOffCod, ds( "IDE" ).de( "COD" ), doc.htModel( "UN_CUO_TAB", 0 ), "CUO_CODNAM" );
		   addFacetText( Fld_CustOffNam, ds( "IDE" ).de( "NAM" ), "UN35" );
		}
		addFacetNumeric( Fld_CurAmt, ds( "AMT" ).de( "PRE" ), "NMU" );
		addFacetNumeric( Fld_WtdAmt, ds( "AMT" ).de( "WTD" ), "NMU" );
		addFacetNumeric( Fld_PreBal, ds( "BAL" ).de( "PRE" ), "NMU" );
		addFacetNumeric( Fld_CurBal, ds( "BAL" ).de( "CUR" ), "NMU" );
	}
	
	
	/**
	 * The disabled fields show looked-up or computed values; the guarantee code, customs office
	 * code and withdrawn amount stay editable, and the office name is disabled even when bound to
	 * a restricted combo.
	 */
	public void initRules() {
		Fld_HolCod.setEnabled( false );
		Fld_HolName.setEnabled( false );
		Ftx_HolAdd.setEnabled( false );
		Fld_CustOffNam.setEnabled( false );
		Fld_CurAmt.setEnabled( false );
		Fld_PreBal.setEnabled( false );
		Fld_CurBal.setEnabled( false );
	}
   
   private static String lng( String p ) { return IntlObj.createMessage( "un.asyacc", p ); }
}
