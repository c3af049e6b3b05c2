/*
 * Deletes a record through a form post of its id, member id and book id. The reply goes to a
 * RecordDeleteRequest built from the caller's callback and the same params.
 */
package api;

import adapter.gdt.HttpClient;

import app.queue.QueueCallback;

import l3.RecordDeleteRequest;

import net.jalvovia.RequestParams;

public final class RecordApi {
    public static void deleteRecord(String id, String memberId, String bookId, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("memberid", memberId);
        params.put("bookid", bookId);
        HttpClient.post("https://api.example/record/delete", params, null, new RecordDeleteRequest(callback, params));
    }
}
