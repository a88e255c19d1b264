package com.zenreno;

import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.client.ExpectedCount;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.client.RequestMatcher;
import org.springframework.test.web.client.ResponseActions;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

/**
 * The program against the machine's MariaDB and Redis; CGRateS is answered by a MockRestServiceServer
 * on the program's RestTemplate.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class BaseTest {
    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    private RestTemplate restTemplate;

    protected MockRestServiceServer cgrates;

    @BeforeEach
    void bindCgrates() {
        cgrates = MockRestServiceServer.bindTo(restTemplate).ignoreExpectOrder(true).build();
    }

    /**
     * CGRateS answers {@code times} calls of the method with the given JSON result.
     */
    protected void expectCall(String method, int times, String result, RequestMatcher... matchers) {
        ResponseActions actions = cgrates.expect(ExpectedCount.times(times), jsonPath("$.method").value(method));
        for (RequestMatcher matcher : matchers) {
            actions.andExpect(matcher);
        }
        actions.andRespond(withSuccess("{\"id\":1,\"result\":" + result + ",\"error\":null}", MediaType.APPLICATION_JSON));
    }

    /**
     * CGRateS answers one call that matches with the given JSON-RPC error.
     */
    protected void expectError(String error, RequestMatcher matcher) {
        cgrates.expect(matcher).andRespond(withSuccess("{\"id\":1,\"result\":null,\"error\":\"" + error + "\"}", MediaType.APPLICATION_JSON));
    }
}
