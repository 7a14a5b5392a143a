/*
 * Builds a webhook message as plain field values: the message holds its target url, text, sender
 * name, avatar, a speech flag and a list of embeds, and each embed holds its own text, links,
 * colour, author, footer, images and fields. Embed setters return the embed so calls can be
 * chained, while the message setters return nothing. Author, footer and field data live in private
 * records that only the embed setters create, so callers pass their parts as plain strings.
 */
package me.minebuilders.xcordapi;

import java.util.ArrayList;
import java.util.List;

/**
 * A Discord webhook message. Gson writes it as it is into the template files that a user edits, so
 * its fields hold what each setter was given, and unset ones stay null.
 */
public class DiscordWebhook {
    private final String url;
    private String content, username, avatarUrl;
    /**
     * Boxed rather than primitive because a primitive would read false when never set, which could
     * not be told apart from a flag set to false.
     */
    private Boolean tts;
    /**
     * Embeds stay in the order they were added, with no limit on count. The list keeps the object
     * passed in, so an embed changed after adding shows the change here too.
     */
    private final List<EmbedObject> embeds = new ArrayList<>();

    public DiscordWebhook(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setTts(boolean tts) {
        this.tts = tts;
    }

    public void addEmbed(EmbedObject embed) {
        this.embeds.add(embed);
    }

    public static class EmbedObject {
        private String title, description, url;
        /**
         * The record takes any three ints; no range check is made on them.
         */
        private Color color;
        private Author author;
        private Footer footer;
        private String thumbnail, image;
        private final List<Field> fields = new ArrayList<>();

        public EmbedObject setTitle(String title) {
            this.title = title;
            return this;
        }

        public EmbedObject setDescription(String description) {
            this.description = description;
            return this;
        }

        public EmbedObject setUrl(String url) {
            this.url = url;
            return this;
        }

        public EmbedObject setColor(Color color) {
            this.color = color;
            return this;
        }

        /**
         * Each call builds a new Author, replacing any earlier one whole, so a part left null here
         * is null in the result even if set before.
         */
        public EmbedObject setAuthor(String name, String url, String iconUrl) {
            this.author = new Author(name, url, iconUrl);
            return this;
        }

        public EmbedObject setFooter(String text, String iconUrl) {
            this.footer = new Footer(text, iconUrl);
            return this;
        }

        public EmbedObject setThumbnail(String url) {
            this.thumbnail = url;
            return this;
        }

        public EmbedObject setImage(String url) {
            this.image = url;
            return this;
        }

        /**
         * Fields keep call order, and a repeated name adds a second field instead of replacing the
         * first.
         */
        public EmbedObject addField(String name, String value, boolean inline) {
            this.fields.add(new Field(name, value, inline));
            return this;
        }
    }

    /**
     * Public, unlike the other records, because callers build a Color themselves to pass to
     * setColor.
     */
    public record Color(int red, int green, int blue) {
    }

    private record Author(String name, String url, String iconUrl) {
    }

    private record Footer(String text, String iconUrl) {
    }

    private record Field(String name, String value, boolean inline) {
    }
}
