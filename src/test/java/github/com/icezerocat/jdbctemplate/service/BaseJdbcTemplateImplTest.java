/*
 * Runs one scenario against an in-memory H2 database in MySQL mode, checking inserts, lookups,
 * counts, paging and deletes against the auto-assigned ids.
 */
package github.com.icezerocat.jdbctemplate.service;

import github.com.icezerocat.core.model.Param;

import java.util.List;

import lombok.Data;

import org.junit.Test;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

import static org.junit.Assert.*;

public class BaseJdbcTemplateImplTest {

    @Data
    static class UserInfo {
        private Long id;
        /**
         * Every inserted row shares user_name "a", which the filtered count and page depend on.
         */
        private String userName = "a";
    }

    @Test
    public void jobs() {
        // With suppressClose set, the single connection stays open, so the unnamed in-memory
        // database survives between calls.
        BaseJdbcTemplate template = new BaseJdbcTemplateImpl(new SingleConnectionDataSource("jdbc:h2:mem:;MODE=MySQL", true));
        template.execute("CREATE TABLE user_info (id BIGINT AUTO_INCREMENT, user_name VARCHAR)");
        UserInfo a = new UserInfo();
        // Three copies of one bean become three rows, ids 1 to 3.
        assertArrayEquals(new int[]{1, 1, 1}, template.insert(List.of(a, a, a)));
        template.insert(UserInfo.class);
        assertNull(template.findById(UserInfo.class, 9L));
        assertEquals(List.of(4L, 1L), template.findById(UserInfo.class, List.of(4L, 9L, 1L)).stream().map(UserInfo::getId).toList());
        assertEquals(1, template.count(List.of(new Param("userName", "a"), new Param("id", 2L)), UserInfo.class));
        // Page 2 of size 1 means offset 2, so the third matching row, id 3, is expected.
        assertEquals(List.of(3L), template.getList(List.of(new Param("userName", "a")), UserInfo.class, PageRequest.of(2, 1)).stream().map(UserInfo::getId).toList());
        assertEquals(1, template.delete(UserInfo.class, List.of(1L, 9L)));
        // Four rows minus the one deleted leaves three.
        assertEquals(3, template.findAll(UserInfo.class).size());
    }
}
