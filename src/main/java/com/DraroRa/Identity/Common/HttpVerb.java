/*
 * WebRequest's constructor sets the verb, replacing the field's HttpVerbGet default.
 */
package com.DraroRa.Identity.Common;

/**
 * The HTTP verbs a {@link WebRequest} may use; AmazonWebserviceCall sends GET, POST and PUT.
 */
public enum HttpVerb {
    HttpVerbGet,
    HttpVerbPost,
    HttpVerbPut,
    HttpVerbDelete
}
