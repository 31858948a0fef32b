/*
 * Looks up the company code typed into the triggering field and fills the GUA name and address
 * from the server's reply. apply sends the code, together with the document's WDE value, as middle
 * event 1025. A reply with both NAM and ADD fills and locks those fields. A failed call flags the
 * triggering field, and a reply lacking either field flags GUA.COD and empties them. A blank code
 * clears both fields without a call.
 */
package un.accounts.DebitingCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingCreAcc.C_DebitingCreAcc;
import un.accounts.DebitingCreAcc.D_DebitingCreAcc;

public class R_ChkCmp extends Rule implements C_DebitingCreAcc {

	private D_DebitingCreAcc doc;
	
	public R_ChkCmp( D_DebitingCreAcc doc ) { this.doc = doc; }

	protected void apply( KernelEvent e ) {
		System.out.println( "R_ChkCmp perform function" );
		DataField d = e.getDataField();
		TransactionEvent te;
		DataSet gua, result, source;
		

		// Trimming means a whitespace-only code such as "  " counts as blank and takes the
		// clearing branch below.
		if ( d.getContent() != null && !d.getContentString().trim().equals( "" ) ) {
			source = new DataSet();
			source.add( "COD" );
			source.de( "COD" ).tryToSetContent( d.getContent() );
			
			source.add( "DAT" );
			source.de( "DAT" ).tryToSetContent( doc.de( "WDE" ).getContent() );
			te = doc.applyMiddleEvent( 1025, source );
			
			// A failed call returns at once after flagging the triggering field, so GUA name and
			// address keep whatever they held before.
			if ( te.getException() != null || te.getResult() == null ) {
				setError( d, lng( "System error: Server exception in rule accounts.CreditingTrsGua.R_ChkCmp" ), e );
				return;
			}
			else {
				gua = doc.ds( "GUA" );
				if ( te.getResult().de( "NAM" ) != null && te.getResult().de( "ADD" ) != null ) {
					result = te.getResult();
					gua.de( "NAM" ).tryToSetContent( result.de( "NAM" ).getString( "" ) );
					// Recording the looked-up value as original content makes it the field's new
					// baseline, and disabling stops the user from overwriting the server value;
					// ADD gets the same three steps.
					gua.de( "NAM" ).changeOriginalContent();
					gua.de( "NAM" ).setEnabled( false );

					gua.de( "ADD" ).tryToSetContent( result.de( "ADD" ).getString( "" ) );
					gua.de( "ADD" ).changeOriginalContent();
					gua.de( "ADD" ).setEnabled( false );
				}
				else {
					// A reply missing either NAM or ADD is treated as an incorrect code, so the
					// error goes on GUA.COD rather than the triggering field.
					setError( gua.de( "COD" ), lng( "Company code incorrect" ), KernelEventConstants.DATA_VERIFY );
					gua.de( "NAM" ).tryToSetContent( "" );
					gua.de( "ADD" ).tryToSetContent( "" );
				}
			}
		}
		else {
			// Blank input empties both fields.
			doc.ds( "GUA" ).de( "NAM" ).setString( "" ); 
			doc.ds( "GUA" ).de( "ADD" ).setString( "" );
		}
	}

	public static String lng( String p ){ return IntlObj.createMessage( "un.asyacc", p ); }
}
