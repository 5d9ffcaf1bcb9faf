// Stand-in for the OpenTok video SDK (com.opentok.android): a stream that a participant publishes.
package com.opentok.android;

public class Stream {
    private final String streamId;
    private final String name;
    private final Connection connection;
    final Session session;

    Stream(Session session, String streamId, String name, Connection connection) {
        this.session = session;
        this.streamId = streamId;
        this.name = name;
        this.connection = connection;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }
}
