/*
 * Builds a NodeIterator2 whose head is the data of the stored DataSource. withQuery must come
 * before buildRequest, because query starts out null.
 */
package com.solvelix.wordstacks;

class RequestBuilder
{

    public final RequestBuilder withQuery(DataSource query)
    {
        this.query = query;
        return this;
    }

    public final NodeIterator2 buildRequest()
    {
        NodeIterator2 request = new NodeIterator2();
        request.setHead(this.query.getData());
        return request;
    }

    public RequestBuilder() {}
    DataSource query = null;
}
