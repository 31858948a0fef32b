/*
 * Fetches, in the background, the account data for the guarantee code in GUA.COD and writes it
 * into the document. The constructor registers DOCUMENT_VERIFY on the document as a wait event.
 * perform sends the code as middle event 1035. It checks isStopping before and after the call, so
 * a stopped run writes nothing. A blank code, a server exception or an Err_flg other than "0"
 * reset HOL, BAL.PRE and AMT.PRE to empty values. Success fills HOL, AMT.PRE, BAL.PRE, NAM and ADD
 * from the reply.
 */
package un.accounts.DebitingCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingTrsGua.client.VD_CreditingTrsGua;
import un.accounts.DebitingCreAcc.C_DebitingCreAcc;
import un.accounts.DebitingCreAcc.D_DebitingCreAcc;
import un.kernel.util.AWUtil;

public class R_GetPrevBalance extends AsynchronousRule implements C_DebitingCreAcc {

    private D_DebitingCreAcc doc;

    public R_GetPrevBalance( D_DebitingCreAcc doc ) {
        addWaitEvent( doc, KernelEventConstants.DOCUMENT_VERIFY );
        this.doc = doc;
    }

    /**
     * Perform the rule
     */
    protected void perform( KernelEvent e ) {
        TransactionEvent te;

        // A whitespace-only code takes this reset path without contacting the server.
        if ( doc.ds( "GUA" ).de( "COD" ).getString( "" ).trim().equals( "" ) ) {
            doc.ds( "GUA" ).de( "HOL" ).setString( "" );
            doc.ds( "GUA" ).de( "HOL" ).changeOriginalContent();
            // BAL.PRE is reset to 0.0 and kept as the baseline, while AMT.PRE is set to null and
            // not marked original.
            doc.ds( "BAL" ).de( "PRE" ).setDouble( 0.0 );
            doc.ds( "BAL" ).de( "PRE" ).changeOriginalContent();
            doc.ds( "AMT" ).de( "PRE" ).tryToSetContent( null );

            return;
        } else {
            // Checked before the request so a stopped rule never starts the call.
            if ( isStopping() ) return;
            DataSet source = new DataSet();
            source.add( "COD" );
            source.de( "COD" ).copyFrom( doc.ds( "GUA" ).de( "COD" ) );

            te = doc.applyMiddleEvent( 1035, source );

            // The call can take time, so a stop requested meanwhile discards the reply before any
            // field is written.
            if ( isStopping() ) return;

            if ( te.getException() != null ) {
                doc.ds( "GUA" ).de( "HOL" ).setString( "" );
                doc.ds( "GUA" ).de( "HOL" ).changeOriginalContent();
                doc.ds( "BAL" ).de( "PRE" ).setDouble( 0.0 );
                doc.ds( "BAL" ).de( "PRE" ).changeOriginalContent();
                doc.ds( "AMT" ).de( "PRE" ).tryToSetContent( null );
                // Exceptions are reported on GUA.COD, the field that drove the lookup.
                setError( doc.ds( "GUA" ).de( "COD" ), lng( "Server exception problem in R_GetPrevBalance" ), e );
                return;
            } else {
                DataSet result = te.getResult();
                // Only an untrimmed "0" counts as success, so an empty or missing flag also lands
                // here; the trimmed flag itself is then used as the message key passed to
                // VD_CreditingTrsGua.lng.
                if ( !result.de( "Err_flg" ).getString( "" ).equals( "0" ) ) {
                    doc.ds( "GUA" ).de( "HOL" ).setString( "" );
                    doc.ds( "GUA" ).de( "HOL" ).changeOriginalContent();
                    doc.ds( "BAL" ).de( "PRE" ).setDouble( 0.0 );
                    doc.ds( "BAL" ).de( "PRE" ).changeOriginalContent();
                    doc.ds( "AMT" ).de( "PRE" ).tryToSetContent( null );
                    setError( doc.ds( "GUA" ).de( "COD" ), VD_CreditingTrsGua.lng( result.de( "Err_flg" ).getString( "" ).trim() ), e );
                    return;
                } else {
                    doc.ds( "GUA" ).de( "HOL" ).setString( result.de( "HOL" ).getString( "" ).trim() );
                    doc.ds( "GUA" ).de( "HOL" ).changeOriginalContent();
                    // AMT.PRE comes from the nested AMT set of the reply, while BAL is read as a
                    // top-level string field.
                    doc.ds( "AMT" ).de( "PRE" ).tryToSetContent( result.ds( "AMT" ).de( "PRE" ).getContent() );
                    doc.ds( "AMT" ).de( "PRE" ).changeOriginalContent();
                    // The trimmed balance text is handed to AWUtil.setDoubleField, and unlike its
                    // neighbours BAL.PRE is not marked original afterwards.
                    AWUtil.setDoubleField( doc.ds( "BAL" ).de( "PRE" ), result.de( "BAL" ).getString( "" ).trim() );
                    // NAM and ADD are also written here, so this rule and the company-code rule
                    // both update GUA name and address on the same document.
                    doc.ds( "GUA" ).de( "NAM" ).tryToSetContent( result.de( "NAM" ).getContent() );
                    doc.ds( "GUA" ).de( "NAM" ).changeOriginalContent();
                    doc.ds( "GUA" ).de( "ADD" ).tryToSetContent( result.de( "ADD" ).getContent() );
                    doc.ds( "GUA" ).de( "ADD" ).changeOriginalContent();
                }
            }
        }
    }

    public static String lng( String p ) {
        return IntlObj.createMessage( "un.asyacc", p );
    }
}
