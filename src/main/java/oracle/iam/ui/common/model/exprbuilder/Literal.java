package oracle.iam.ui.common.model.exprbuilder;

import java.io.Serializable;

/* marker interface for literal operands */
public interface Literal extends Serializable {

}
