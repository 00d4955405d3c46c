package net.gencat.justicia.logging.ejb;

/**
 * Stand-in for the logging framework's stateless session bean base class: Spring's EJB support
 * loads the bean factory and calls onEjbCreate.
 */
public abstract class AbstractStatelessSessionBean extends org.springframework.ejb.support.AbstractStatelessSessionBean {

	private static final long serialVersionUID = 1L;
}
