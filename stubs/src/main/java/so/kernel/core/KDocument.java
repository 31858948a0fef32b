/* Stand-in for the framework's kernel document: the document class every D_ document derives from. */
package so.kernel.core;

public class KDocument extends Document
{
}
