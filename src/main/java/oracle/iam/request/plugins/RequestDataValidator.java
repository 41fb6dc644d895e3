/*
 * Contract for plug-ins that inspect a request's data before creation. A validator accepts by
 * returning normally and rejects by throwing InvalidRequestDataException.
 */
package oracle.iam.request.plugins;

import oracle.iam.request.exception.InvalidRequestDataException;
import oracle.iam.request.vo.RequestData;

/**
 * The plug-in point of the request engine that checks a request's data before the request is
 * made; it refuses the request by throwing.
 */
public interface RequestDataValidator {

    void validate(RequestData requestData) throws InvalidRequestDataException;
}
