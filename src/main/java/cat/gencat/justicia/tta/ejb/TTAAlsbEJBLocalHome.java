/*
 * Local home whose no-argument create() yields the local component interface.
 */
package cat.gencat.justicia.tta.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface TTAAlsbEJBLocalHome extends EJBLocalHome {

	TTAAlsbEJBLocal create() throws CreateException;
}
