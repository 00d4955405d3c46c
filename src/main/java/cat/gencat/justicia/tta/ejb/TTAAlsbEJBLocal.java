/*
 * Local component interface that adds no methods to EJBLocalObject.
 */
package cat.gencat.justicia.tta.ejb;

import javax.ejb.EJBLocalObject;

public interface TTAAlsbEJBLocal extends EJBLocalObject {
}
