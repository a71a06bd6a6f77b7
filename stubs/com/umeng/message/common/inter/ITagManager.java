/* Stand-in for Umeng's tag-manager types: only the result that a tag call answers with. */
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
